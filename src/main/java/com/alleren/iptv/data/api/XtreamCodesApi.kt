package com.alleren.iptv.data.api

import com.alleren.iptv.data.api.dto.ApiEpgEntry
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.model.Series
import com.alleren.iptv.domain.model.SeriesInfo
import com.alleren.iptv.domain.model.VodStream
import java.io.InputStream

interface XtreamCodesApi {
    /**
     * Only authenticate receives server and credentials; the other methods take neither.
     */
    suspend fun authenticate(server: String, username: String, password: String): AuthResponse

    suspend fun getLiveCategories(): List<Category>
    suspend fun getLiveStreams(categoryId: String? = null): List<LiveStream>

    suspend fun getVodCategories(): List<Category>
    suspend fun getVodStreams(categoryId: String? = null): List<VodStream>
    suspend fun getVodInfo(vodId: String): VodInfo

    suspend fun getSeriesCategories(): List<Category>
    suspend fun getSeriesList(categoryId: String? = null): List<Series>
    /**
     * The series lookup may return null, so callers must handle a missing record.
     */
    suspend fun getSeriesInfo(seriesId: String): SeriesInfo?

    suspend fun getEpg(streamId: String): List<EpgEntry>

    /**
     * The caller owns the returned stream and must close it after reading; null when the download fails.
     */
    suspend fun getXmltvEpg(): InputStream?
    suspend fun getSimpleDataTable(streamId: String? = null): List<ApiEpgEntry>
}
