/*
 * Ranks audio tracks by MIME type, with unlisted types sharing the worst rank, and returns the
 * best track's index or the best one not yet tried. Callers pass the current index and the failed
 * indices on every call, since the class keeps no state.
 */
package com.alleren.iptv.player

import javax.inject.Inject

class AudioCodecDefenseManagerImpl @Inject constructor() : AudioCodecDefenseManager {

    companion object {
        // Priority (lower = better): AAC > AC-3 > E-AC-3 > DTS > others
        private val CODEC_PRIORITY = mapOf(
            "audio/mp4a-latm" to 0,
            "audio/ac3" to 1,
            "audio/eac3" to 2,
            "audio/vnd.dts" to 3
        )

        private const val UNKNOWN_PRIORITY = 4
    }

    private fun codecPriority(mimeType: String): Int =
        CODEC_PRIORITY[mimeType] ?: UNKNOWN_PRIORITY

    override fun selectPreferredAudioTrack(tracks: List<AudioTrackInfo>): Int? {
        if (tracks.isEmpty()) return null

        // sortedBy is stable, so among equal-priority tracks the earliest in the list wins: AC-3
        // tracks at indices 2 and 5 give 2.
        return tracks
            .sortedBy { codecPriority(it.mimeType) }
            .first()
            .index
    }

    override fun getNextFallbackTrack(
        currentTrackIndex: Int,
        tracks: List<AudioTrackInfo>,
        failedIndices: Set<Int>
    ): Int? {
        return tracks
            .filterNot { it.index in failedIndices || it.index == currentTrackIndex }
            .sortedBy { codecPriority(it.mimeType) }
            .firstOrNull()
            ?.index
    }

    override fun allTracksFailed(tracks: List<AudioTrackInfo>, failedIndices: Set<Int>): Boolean {
        // An empty track list returns true.
        return tracks.all { it.index in failedIndices }
    }
}
