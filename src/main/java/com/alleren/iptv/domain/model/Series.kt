/*
 * Describes one series for listing; poster, plot, cast and rating may be null.
 */
package com.alleren.iptv.domain.model

data class Series(
    val seriesId: String,
    val name: String,
    val posterUrl: String?,
    val categoryId: String,
    val plot: String?,
    val cast: String?,
    val rating: String?
)
