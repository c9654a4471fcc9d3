/*
 * Describes one subtitle track by index, with optional language and label.
 */
package com.alleren.iptv.domain.model

data class SubtitleTrack(
    val index: Int,
    val language: String?,
    val label: String?
)
