/*
 * Pairs a season number with its episodes; season 3 is named "Season 3".
 */
package com.alleren.iptv.domain.model

data class Season(
    val seasonNumber: Int,
    val episodes: List<Episode>
) {
    val name: String get() = "Season $seasonNumber"
}
