/*
 * Combines a series with its seasons to describe it in full.
 */
package com.alleren.iptv.domain.model

data class SeriesInfo(
    val series: Series,
    val seasons: List<Season>
)
