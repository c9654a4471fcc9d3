/*
 * Gson model of the reply to a film detail request. movie_data reuses ApiVodStream, so it decodes
 * with the same fields as the get_vod_streams list entries.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The get_vod_info response: the film's details under "info", its stream under "movie_data".
 */
data class ApiVodInfo(
    @SerializedName("info") val info: Detail?,
    @SerializedName("movie_data") val movieData: ApiVodStream?,
) {
    /**
     * Every field is nullable. The poster is read from the movie_image key into streamIcon, the
     * same property name ApiVodStream uses.
     */
    data class Detail(
        @SerializedName("name") val name: String?,
        @SerializedName("movie_image") val streamIcon: String?,
        @SerializedName("plot") val plot: String?,
        @SerializedName("cast") val cast: String?,
        @SerializedName("director") val director: String?,
        @SerializedName("genre") val genre: String?,
        @SerializedName("year") val year: String?,
        @SerializedName("duration") val duration: String?,
        @SerializedName("rating") val rating: String?,
    )
}
