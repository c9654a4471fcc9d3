package com.alleren.iptv.data.api

import android.util.Base64
import android.util.Log
import com.alleren.iptv.data.api.dto.ApiCategory
import com.alleren.iptv.data.api.dto.ApiEpgEntry
import com.alleren.iptv.data.api.dto.ApiEpisode
import com.alleren.iptv.data.api.dto.ApiLiveStream
import com.alleren.iptv.data.api.dto.ApiSeries
import com.alleren.iptv.data.api.dto.ApiSeriesInfo
import com.alleren.iptv.data.api.dto.ApiVodStream
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.Episode
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.model.Season
import com.alleren.iptv.domain.model.Series
import com.alleren.iptv.domain.model.SeriesInfo
import com.alleren.iptv.domain.model.VodStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class XtreamCodesApiImpl @Inject constructor(
    private val okHttpClient: OkHttpClient,
) : XtreamCodesApi {

    /**
     * Null until authenticate runs. Each authenticate call replaces it, so later requests go to
     * the most recently given server.
     */
    private var retrofitApi: XtreamCodesRetrofitApi? = null
    private var baseUrl: String = ""
    private var username: String = ""
    private var password: String = ""

    /**
     * Guard shared by every request method, so calling any of them before authenticate fails with
     * IllegalStateException instead of a network error.
     */
    private fun getApi(): XtreamCodesRetrofitApi {
        return retrofitApi ?: throw IllegalStateException("Not authenticated. Call authenticate() first.")
    }

    private fun buildRetrofit(baseUrl: String): XtreamCodesRetrofitApi {
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtreamCodesRetrofitApi::class.java)
    }

    override suspend fun authenticate(
        server: String,
        username: String,
        password: String,
    ): AuthResponse {
        // The fields are assigned before the request is made, so a failed authenticate still
        // leaves the new server and credentials in place for later calls.
        this.baseUrl = server
        this.username = username
        this.password = password
        this.retrofitApi = buildRetrofit(server)

        // In the mapping below, isTrial is true only for the exact string "1". Missing or
        // non-numeric values default to 0 for activeCons, 1 for maxConnections and 80 for port,
        // while httpsPort stays null.
        val response = getApi().authenticate(username, password)

        return AuthResponse(
            userInfo = UserInfo(
                username = response.userInfo.username,
                status = response.userInfo.status,
                expDate = response.userInfo.expDate,
                isTrial = response.userInfo.isTrial == "1",
                activeCons = response.userInfo.activeCons?.toIntOrNull() ?: 0,
                maxConnections = response.userInfo.maxConnections?.toIntOrNull() ?: 1,
            ),
            serverInfo = ServerInfo(
                url = response.serverInfo.url,
                port = response.serverInfo.port.toIntOrNull() ?: 80,
                httpsPort = response.serverInfo.httpsPort?.toIntOrNull(),
                serverProtocol = response.serverInfo.serverProtocol,
                timeNow = response.serverInfo.timeNow,
            ),
        )
    }

    override suspend fun getLiveCategories(): List<Category> {
        return getApi().getLiveCategories(username, password).map { it.toDomain() }
    }

    override suspend fun getVodCategories(): List<Category> {
        return getApi().getVodCategories(username, password).map { it.toDomain() }
    }

    override suspend fun getSeriesCategories(): List<Category> {
        return getApi().getSeriesCategories(username, password).map { it.toDomain() }
    }

    /**
     * A null categoryId is handed straight to the Retrofit interface, unlike the empty-string
     * defaults used in the mappers.
     */
    override suspend fun getLiveStreams(categoryId: String?): List<LiveStream> {
        return getApi().getLiveStreams(
            username = username,
            password = password,
            categoryId = categoryId,
        ).map { it.toDomain() }
    }

    override suspend fun getVodStreams(categoryId: String?): List<VodStream> {
        return getApi().getVodStreams(
            username = username,
            password = password,
            categoryId = categoryId,
        ).map { it.toDomain() }
    }

    override suspend fun getSeriesList(categoryId: String?): List<Series> {
        return getApi().getSeriesList(
            username = username,
            password = password,
            categoryId = categoryId,
        ).map { it.toDomain() }
    }

    override suspend fun getSeriesInfo(seriesId: String): SeriesInfo {
        return getApi().getSeriesInfo(
            username = username,
            password = password,
            seriesId = seriesId,
        ).toDomain(seriesId)
    }

    override suspend fun getVodInfo(vodId: String): VodInfo {
        val response = getApi().getVodInfo(
            username = username,
            password = password,
            vodId = vodId,
        )
        // streamId prefers the id in movieData and falls back to the requested vodId. Without an
        // info block, name is "" and every other field is null.
        return VodInfo(
            streamId = response.movieData?.streamId?.toString() ?: vodId,
            name = response.info?.name ?: "",
            posterUrl = response.info?.streamIcon,
            plot = response.info?.plot,
            cast = response.info?.cast,
            director = response.info?.director,
            genre = response.info?.genre,
            year = response.info?.year,
            duration = response.info?.duration,
            rating = response.info?.rating,
        )
    }

    override suspend fun getEpg(streamId: String): List<EpgEntry> {
        // The password is written as *** in this log line, while username and streamId appear in
        // full.
        Log.d("XtreamCodesApi", "getEpg: streamId=$streamId url=$baseUrl/player_api.php?username=$username&password=***&action=get_short_epg&stream_id=$streamId")
        val response = getApi().getEpg(
            username = username,
            password = password,
            streamId = streamId,
        )
        Log.d("XtreamCodesApi", "getEpg response: ${response.epgListings?.size ?: "null"} listings")
        // Null listings give an empty list. Seconds are scaled to milliseconds: a startTimestamp
        // of "1000" becomes 1000000. A missing or non-numeric timestamp falls back to parsing the
        // start or end string.
        return response.epgListings?.map { epg ->
            EpgEntry(
                id = epg.id ?: "",
                title = decodeBase64OrPlain(epg.title) ?: "",
                description = decodeBase64OrPlain(epg.description),
                // Timestamps are in seconds; fall back to parsing the date strings
                startTime = epg.startTimestamp?.toLongOrNull()?.let { it * 1000 }
                    ?: parseEpgTime(epg.start),
                endTime = epg.stopTimestamp?.toLongOrNull()?.let { it * 1000 }
                    ?: parseEpgTime(epg.end),
                streamId = epg.streamId ?: streamId,
            )
        } ?: emptyList()
    }

    // EPG text may arrive Base64-encoded; the raw value is kept when it isn't valid Base64
    private fun decodeBase64OrPlain(value: String?): String? {
        // Null or blank text yields null, which the caller turns into "" for title and leaves null
        // for description.
        if (value.isNullOrBlank()) return null
        return try {
            // Base64.DEFAULT tolerates line breaks in the input; malformed input makes decode
            // throw IllegalArgumentException, which the catch turns back into the raw value.
            val decoded = Base64.decode(value, Base64.DEFAULT)
            String(decoded, Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            value
        }
    }

    /**
     * Unlike getEpg, this returns the raw DTO entries with no Base64 decoding or time conversion,
     * and a null listing becomes an empty list.
     */
    override suspend fun getSimpleDataTable(streamId: String?): List<ApiEpgEntry> {
        return getApi().getSimpleDataTable(
            username = username,
            password = password,
            streamId = streamId,
        ).epgListings ?: emptyList()
    }

    /**
     * Any failure, including getApi's not-authenticated exception, is logged and reported as null
     * instead of being thrown.
     */
    override suspend fun getXmltvEpg(): InputStream? {
        return try {
            val response = getApi().getXmltvEpg(
                username = username,
                password = password,
            )
            // The returned stream reads the response body directly, so the caller has to consume
            // and close it.
            response.byteStream()
        } catch (e: Exception) {
            Log.e("XtreamCodesApi", "XMLTV download failed", e)
            null
        }
    }

    /**
     * Returns 0 for null, blank or unparsable input. The string is read in the device's default
     * time zone because the formatter sets no zone, and a new formatter is built on each call, so
     * no SimpleDateFormat instance is shared.
     */
    private fun parseEpgTime(time: String?): Long {
        if (time.isNullOrBlank()) return 0
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            format.parse(time)?.time ?: 0
        } catch (_: Exception) {
            0
        }
    }
}

/**
 * The API parentId is converted with toString, so a null parentId stays null.
 */
private fun ApiCategory.toDomain() = Category(
    categoryId = categoryId,
    categoryName = categoryName,
    parentId = parentId?.toString()
)

/**
 * The category name is left empty, and a missing category becomes an empty string rather
 * than null.
 */
private fun ApiLiveStream.toDomain() = LiveStream(
    streamId = streamId.toString(),
    name = name,
    logoUrl = streamIcon,
    categoryId = categoryId ?: "",
    categoryName = "",
    epgChannelId = epgChannelId
)

/**
 * A missing categoryId becomes "", matching the live and series mappers.
 */
private fun ApiVodStream.toDomain() = VodStream(
    streamId = streamId.toString(),
    name = name,
    posterUrl = streamIcon,
    categoryId = categoryId ?: "",
    year = year,
    duration = duration,
    director = director,
    cast = cast,
    plot = plot,
    rating = rating,
    containerExtension = containerExtension
)

private fun ApiSeries.toDomain() = Series(
    seriesId = seriesId.toString(),
    name = name,
    posterUrl = cover,
    categoryId = categoryId ?: "",
    plot = plot,
    cast = cast,
    rating = rating
)

/**
 * Public, unlike the other mappers, and takes seriesId from the caller rather than from the
 * response. A missing info block yields a Series with an empty name and null details.
 */
fun ApiSeriesInfo.toDomain(seriesId: String): SeriesInfo {
    val detail = info
    val domainSeries = Series(
        seriesId = seriesId,
        name = detail?.name ?: "",
        posterUrl = detail?.cover,
        categoryId = detail?.categoryId ?: "",
        plot = detail?.plot,
        cast = detail?.cast,
        rating = detail?.rating
    )

    // Seasons keyed by season number; unparsable episodes are skipped
    val seasons = try {
        // Map keys are season numbers as strings: "2" becomes 2 and a non-numeric key becomes 0.
        // Seasons are sorted ascending, and the stable sort keeps map order among ties.
        episodes?.map { (seasonNum, apiEpisodes) ->
            Season(
                seasonNumber = seasonNum.toIntOrNull() ?: 0,
                episodes = apiEpisodes.mapNotNull { ep ->
                    try {
                        // Catching here drops only the failing episode, so its season still keeps
                        // the others.
                        ep.toDomain()
                    } catch (e: Exception) {
                        Log.e("XtreamCodesApi", "Error parsing episode", e)
                        null
                    }
                }
            )
        }?.sortedBy { it.seasonNumber } ?: emptyList()
    } catch (e: Exception) {
        // A failure outside the per-episode catch discards every season, leaving the series with
        // an empty season list.
        Log.e("XtreamCodesApi", "Error parsing episodes map", e)
        emptyList()
    }

    return SeriesInfo(series = domainSeries, seasons = seasons)
}

/**
 * streamUrl is always empty here, and a missing id or title becomes "".
 */
private fun ApiEpisode.toDomain() = Episode(
    id = id ?: "",
    episodeNumber = episodeNum,
    title = title ?: "",
    duration = duration,
    streamUrl = "",
    containerExtension = containerExtension
)
