/*
 * Names the from and to codecs of an audio fallback, with a message.
 */
package com.alleren.iptv.player

data class AudioFallbackEvent(val fromCodec: String, val toCodec: String, val message: String)
