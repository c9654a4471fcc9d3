/*
 * Holds optional codec, decoder and stream details for video and audio; every field may be null.
 */
package com.alleren.iptv.player

data class CodecInfo(
    val videoCodecName: String?,
    val audioCodecName: String?,
    val videoDecoderName: String?,
    val audioDecoderName: String?,
    val audioChannels: String?,
    val videoResolution: String?,
    val videoBitrate: Long?,
    val videoFps: Float? = null,
    val audioSampleRate: Int? = null
)
