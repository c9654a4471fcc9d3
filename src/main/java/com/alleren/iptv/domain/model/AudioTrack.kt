/*
 * Describes one audio track by its index, with an optional language and label.
 */
package com.alleren.iptv.domain.model

data class AudioTrack(val index: Int, val language: String?, val label: String?)
