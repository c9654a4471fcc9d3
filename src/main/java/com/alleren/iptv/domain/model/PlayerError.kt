/*
 * Playback failures in five kinds, each carrying a message.
 */
package com.alleren.iptv.domain.model

/**
 * Sealed, so a when over PlayerError can cover every subtype without an else branch.
 */
sealed class PlayerError {
    data class NetworkError(val message: String) : PlayerError()
    data class SourceError(val message: String) : PlayerError()
    data class DecoderError(val message: String) : PlayerError()
    data class TimeoutError(val message: String) : PlayerError()
    data class Unknown(val message: String) : PlayerError()
}
