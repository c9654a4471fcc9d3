package com.alleren.iptv.player

/**
 * Returned values and failedIndices use AudioTrackInfo.index, not positions in the list, so the
 * two can differ.
 */
interface AudioCodecDefenseManager {
    /**
     * Selects the preferred audio track.
     * Prefers AAC > AC-3 > E-AC-3 > DTS > others.
     * Returns null if no tracks are available.
     */
    fun selectPreferredAudioTrack(tracks: List<AudioTrackInfo>): Int?

    /**
     * Finds the next fallback audio track.
     * Excludes current track and all previously failed tracks.
     * Returns null if exhausted.
     */
    fun getNextFallbackTrack(
        currentTrackIndex: Int,
        tracks: List<AudioTrackInfo>,
        failedIndices: Set<Int>
    ): Int?

    /**
     * Checks if all available audio tracks have been attempted.
     */
    fun allTracksFailed(tracks: List<AudioTrackInfo>, failedIndices: Set<Int>): Boolean
}
