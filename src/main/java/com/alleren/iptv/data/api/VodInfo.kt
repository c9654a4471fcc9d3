/*
 * Holds the details of one video-on-demand title, returned by getVodInfo; every field except
 * streamId and name may be null.
 */
package com.alleren.iptv.data.api

data class VodInfo(
    val streamId: String,
    val name: String,
    val posterUrl: String?,
    val plot: String?,
    val cast: String?,
    val director: String?,
    val genre: String?,
    val year: String?,
    val duration: String?,
    val rating: String?,
)
