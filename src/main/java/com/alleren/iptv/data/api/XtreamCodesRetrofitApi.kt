/*
 * Declares the Retrofit calls of the Xtream Codes player API. Every call sends the username and
 * password as query parameters. Most calls fix an action parameter in their path, and that action
 * picks what player_api.php returns. Replies are decoded into the dto types. The XMLTV guide is
 * the exception: it comes back as a raw body that the caller streams.
 */
package com.alleren.iptv.data.api

import com.alleren.iptv.data.api.dto.ApiAuthResponse
import com.alleren.iptv.data.api.dto.ApiCategory
import com.alleren.iptv.data.api.dto.ApiEpgResponse
import com.alleren.iptv.data.api.dto.ApiLiveStream
import com.alleren.iptv.data.api.dto.ApiSeries
import com.alleren.iptv.data.api.dto.ApiSeriesInfo
import com.alleren.iptv.data.api.dto.ApiVodInfo
import com.alleren.iptv.data.api.dto.ApiVodStream
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The Xtream Codes player API. A null category or stream id leaves its query out.
 */
interface XtreamCodesRetrofitApi {
    /**
     * Sends only the credentials, with no action parameter, and decodes the plain endpoint's reply
     * as ApiAuthResponse.
     */
    @GET("player_api.php")
    suspend fun authenticate(@Query("username") username: String, @Query("password") password: String): ApiAuthResponse

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): List<ApiCategory>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") username: String, @Query("password") password: String): List<ApiCategory>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): List<ApiCategory>

    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?,
    ): List<ApiLiveStream>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?,
    ): List<ApiVodStream>

    @GET("player_api.php?action=get_series")
    suspend fun getSeriesList(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?,
    ): List<ApiSeries>

    /**
     * series_id is required here. The reply nests the series details under info and its episodes
     * by season number, as ApiSeriesInfo models.
     */
    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("series_id") seriesId: String,
    ): ApiSeriesInfo

    @GET("player_api.php?action=get_vod_info")
    suspend fun getVodInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("vod_id") vodId: String,
    ): ApiVodInfo

    /**
     * This call and get_simple_data_table decode to the same ApiEpgResponse shape. Unlike this
     * call, get_simple_data_table may be sent without a stream id.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun getEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: String,
    ): ApiEpgResponse

    @GET("player_api.php?action=get_simple_data_table")
    suspend fun getSimpleDataTable(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: String?,
    ): ApiEpgResponse

    @Streaming
    @GET("xmltv.php")
    suspend fun getXmltvEpg(@Query("username") username: String, @Query("password") password: String): ResponseBody
}
