package com.alleren.iptv.data.api

import android.util.Log

import com.alleren.iptv.data.api.dto.ApiCategory
import com.alleren.iptv.data.api.dto.ApiEpisode
import com.alleren.iptv.data.api.dto.ApiLiveStream
import com.alleren.iptv.data.api.dto.ApiSeries
import com.alleren.iptv.data.api.dto.ApiSeriesInfo
import com.alleren.iptv.data.api.dto.ApiVodStream
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.Episode
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.model.Season
import com.alleren.iptv.domain.model.Series
import com.alleren.iptv.domain.model.SeriesInfo
import com.alleren.iptv.domain.model.VodStream

private fun ApiCategory.toDomain() = Category(
    categoryId = categoryId,
    categoryName = categoryName,
    parentId = parentId?.toString()
)

/**
 * The stream URL is not set by this mapping, and a missing category becomes an empty string rather
 * than null.
 */
private fun ApiLiveStream.toDomain() = LiveStream(
    streamId = streamId.toString(),
    name = name,
    streamIcon = streamIcon,
    categoryId = categoryId ?: "",
    streamUrl = "",
    epgChannelId = epgChannelId
)

private fun ApiVodStream.toDomain() = VodStream(
    streamId = streamId.toString(),
    name = name,
    streamIcon = streamIcon,
    categoryId = categoryId ?: "",
    year = year,
    duration = duration,
    director = director,
    cast = cast,
    plot = plot,
    rating = rating,
    streamUrl = null,
    containerExtension = containerExtension
)

private fun ApiSeries.toDomain() = Series(
    seriesId = seriesId.toString(),
    name = name,
    cover = cover,
    categoryId = categoryId ?: "",
    plot = plot,
    cast = cast,
    rating = rating
)

/**
 * The id comes from the caller, not the payload. A missing info block still yields a series, with
 * empty name and category.
 */
fun ApiSeriesInfo.toDomain(seriesId: String): SeriesInfo {
    val detail = info
    val domainSeries = Series(
        seriesId = seriesId,
        name = detail?.name ?: "",
        cover = detail?.cover,
        categoryId = detail?.categoryId ?: "",
        plot = detail?.plot,
        cast = detail?.cast,
        rating = detail?.rating
    )

    // Seasons keyed by season number; unparsable episodes are skipped
    val seasons = try {
        // Non-numeric season keys become season 0, so keys "x", "1", "2" give seasons 0, 1, 2
        // after sorting.
        episodes?.map { (seasonNum, apiEpisodes) ->
            Season(
                seasonNumber = seasonNum.toIntOrNull() ?: 0,
                episodes = apiEpisodes.mapNotNull { ep ->
                    try {
                        // A failing episode is logged and dropped, so the rest of its season is
                        // kept.
                        ep.toDomain()
                    } catch (e: Exception) {
                        Log.e("XtreamCodesApi", "Error parsing episode", e)
                        null
                    }
                }
            )
        }?.sortedBy { it.seasonNumber } ?: emptyList()
    } catch (e: Exception) {
        // Any failure over the whole map gives no seasons rather than failing the series.
        Log.e("XtreamCodesApi", "Error parsing episodes map", e)
        emptyList()
    }

    return SeriesInfo(series = domainSeries, seasons = seasons)
}

/**
 * A missing id or title becomes an empty string.
 */
private fun ApiEpisode.toDomain() = Episode(
    episodeId = id ?: "",
    episodeNum = episodeNum,
    title = title ?: "",
    duration = duration,
    streamUrl = "",
    containerExtension = containerExtension
)
