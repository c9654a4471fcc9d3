/*
 * Supplies programme guide entries from two in-memory caches that each live four hours: a bulk
 * XMLTV download keyed by EPG channel id, and per-stream API fetches keyed by stream id.
 * loadAllEpgData tries the XMLTV path first and falls back to the simple data table, which also
 * fills the per-stream cache. getEpgForChannel serves from that cache, fetches on a miss or
 * expiry, and returns expired entries if the fetch throws. A StateFlow reports progress for bulk
 * and parallel loads. clearCache resets both caches and the XMLTV flags, so the next call
 * downloads again.
 */
package com.alleren.iptv.data.repository

import android.util.Base64
import android.util.Log

import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.data.api.dto.ApiEpgEntry
import com.alleren.iptv.data.parser.XmltvParser
import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.EpgLoadingState
import com.alleren.iptv.domain.repository.EpgManager

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * One injected instance is shared, so both caches and the loading state are common to every
 * caller.
 */
@Singleton
class EpgManagerImpl @Inject constructor(
    private val xtreamCodesApi: XtreamCodesApi,
    private val xmltvParser: XmltvParser
) : EpgManager {

    companion object {
        private const val TAG = "EpgManager"
        /**
         * 4 × 60 × 60 × 1000 = 14,400,000 ms, applied to both the XMLTV data and the per-stream
         * entries.
         */
        private const val CACHE_TTL_MS = 4L * 60 * 60 * 1000 // 4 saat
    }

    // Per-channel cache (fallback)
    private val cache = ConcurrentHashMap<String, CachedEpgData>()
    /**
     * Each update assigns a whole new EpgLoadingState, so collectors always see a complete
     * snapshot.
     */
    private val _loadingState = MutableStateFlow(EpgLoadingState())
    private val loadingState: StateFlow<EpgLoadingState> = _loadingState.asStateFlow()
    override fun getLoadingState(): StateFlow<EpgLoadingState> = loadingState

    // XMLTV bulk data cache
    private var xmltvLoadedAt: Long = 0L
    /**
     * Set only after a non-empty parse; together with xmltvLoadedAt it decides whether
     * loadXmltvEpg may skip the download.
     */
    private var xmltvLoaded: Boolean = false
    private val xmltvData = ConcurrentHashMap<String, List<EpgEntry>>()

    /**
     * XMLTV formatinda TAM EPG verisini topluca indirir.
     */
    override suspend fun loadXmltvEpg(): Unit = withContext(Dispatchers.IO) {
        // An empty, null or failed download leaves xmltvLoaded false, so each later call tries
        // again.
        if (xmltvLoaded && !isXmltvExpired()) {
            Log.d(TAG, "XMLTV data already loaded and not expired, skipping")
            return@withContext
        }

        try {
            Log.d(TAG, "Downloading XMLTV EPG data...")
            val inputStream = xtreamCodesApi.getXmltvEpg()

            if (inputStream != null) {
                // use closes the stream after parsing, including when the parser throws.
                val parsed = inputStream.use { xmltvParser.parse(it) }

                if (parsed.isNotEmpty()) {
                    // New data goes in before channels missing from it leave, so readers never see
                    // an empty map.
                    xmltvData.putAll(parsed)
                    // Drops channels the new download no longer lists, so their old entries do not
                    // outlive a refresh.
                    xmltvData.keys.retainAll(parsed.keys)
                    xmltvLoaded = true
                    xmltvLoadedAt = System.currentTimeMillis()
                    Log.d(TAG, "XMLTV loaded: ${parsed.size} channels with EPG data")
                } else {
                    Log.w(TAG, "XMLTV parsed but returned empty data")
                }
            } else {
                Log.w(TAG, "XMLTV download returned null InputStream")
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, leaving any earlier map contents in place; callers
            // detect failure by inspecting xmltvData.
            Log.e(TAG, "XMLTV EPG loading failed", e)
        }
    }

    /**
     * Looks up by EPG channel id, not stream id; an unknown id and a failed load both give an
     * empty list.
     */
    override suspend fun getEpgByChannelId(epgChannelId: String): List<EpgEntry> {
        // Lazy-load XMLTV if not already loaded
        if (!xmltvLoaded || isXmltvExpired()) {
            loadXmltvEpg()
        }
        return xmltvData[epgChannelId] ?: emptyList()
    }

    private fun isXmltvExpired(): Boolean {
        // With xmltvLoadedAt at 0, as after clearCache, this is true. Data loaded at time T counts
        // as expired from T + 14,400,001 ms.
        return System.currentTimeMillis() - xmltvLoadedAt > CACHE_TTL_MS
    }

    override suspend fun getEpgForChannel(streamId: String): List<EpgEntry> {
        // Check cache first
        val cached = cache[streamId]
        // An entry is served only while it is younger than the TTL; older ones are kept as a
        // fallback.
        if (cached != null && !cached.isExpired(CACHE_TTL_MS)) {
            return cached.entries
        }

        // Fetch from API
        try {
            val apiEntries = xtreamCodesApi.getEpg(streamId)
            Log.d(TAG, "EPG loaded for streamId=$streamId: ${apiEntries.size} entries")
            if (apiEntries.isNotEmpty()) {
                val first = apiEntries.first()
                Log.d(TAG, "First EPG entry: title='${first.title}' start=${first.startTime} end=${first.endTime}")
            }

            // Title and description arrive already decoded by the client.
            val entries = apiEntries.map { entry ->
                entry.copy(
                    streamId = entry.streamId ?: streamId
                )
            }

            // An empty result is cached too, and is served as fresh until the TTL passes.
            cache[streamId] = CachedEpgData(entries)
            return entries
        } catch (e: Exception) {
            // After a failure, control falls through to return the expired cached entries if
            // present, otherwise an empty list.
            Log.e(TAG, "EPG yükleme hatası (streamId=$streamId)", e)
        }

        // Return stale cache if API fails
        return cached?.entries ?: emptyList()
    }

    override suspend fun getEpgForChannels(streamIds: List<String>): Map<String, List<EpgEntry>> {
        // A new semaphore is created per call, so the limit of five applies within this call only.
        // For repeated ids, toMap keeps the last result.
        val semaphore = Semaphore(5) // Max 5 concurrent requests

        return coroutineScope {
            streamIds.map { streamId ->
                async {
                    semaphore.withPermit {
                        streamId to getEpgForChannel(streamId)
                    }
                }
            }.map { it.await() }.toMap()
        }
    }

    /**
     * Yükleme stratejisi:
     * 1) XMLTV bulk download (tek istek, tum kanallar)
     * 2) Basarisizsa player_api get_simple_data_table fallback
     */
    override suspend fun loadAllEpgData(): Map<String, List<EpgEntry>> {
        _loadingState.value = EpgLoadingState(isLoading = true)

        // Strateji 1: XMLTV bulk
        try {
            loadXmltvEpg()
            // loadXmltvEpg does not rethrow, so this check detects failure; data from an earlier
            // successful load still counts when a refresh fails.
            if (xmltvData.isNotEmpty()) {
                _loadingState.value = EpgLoadingState(
                    isLoading = false,
                    loadedChannels = xmltvData.size,
                    totalChannels = xmltvData.size
                )
                Log.d(TAG, "loadAllEpgData: Using XMLTV data (${xmltvData.size} channels)")
                // This map is keyed by EPG channel id, while the fallback below is keyed by stream
                // id.
                return xmltvData.toMap()
            }
        } catch (e: Exception) {
            Log.e(TAG, "XMLTV loading failed in loadAllEpgData, falling back to player_api", e)
        }

        // Strateji 2: player_api get_simple_data_table
        return try {
            val allEpgData = xtreamCodesApi.getSimpleDataTable()

            // Entries with a null or blank stream id are dropped; the non-null assertion in
            // groupBy depends on that filter.
            val grouped = allEpgData
                .filter { !it.streamId.isNullOrBlank() }
                .groupBy { it.streamId!! }
                .mapValues { (streamId, entries) ->
                    entries.map { entry -> mapApiEntryToDomain(entry, streamId) }
                }

            // Cache all
            grouped.forEach { (streamId, entries) ->
                cache[streamId] = CachedEpgData(entries)
            }

            _loadingState.value = EpgLoadingState(
                isLoading = false,
                loadedChannels = grouped.size,
                totalChannels = grouped.size
            )

            Log.d(TAG, "loadAllEpgData: Using get_simple_data_table (${grouped.size} channels)")
            grouped
        } catch (e: Exception) {
            Log.e(TAG, "get_simple_data_table başarısız", e)
            _loadingState.value = EpgLoadingState(isLoading = false, error = e.message)
            // On failure, returns whatever the per-stream cache holds, expired entries included.
            cache.mapValues { it.value.entries }
        }
    }

    suspend fun loadEpgForChannelsParallel(streamIds: List<String>): Map<String, List<EpgEntry>> {
        // Publishes the total up front, so progress can be shown as loaded out of total.
        _loadingState.value = EpgLoadingState(isLoading = true, totalChannels = streamIds.size)

        val semaphore = Semaphore(5) // Max 5 concurrent requests
        // Counts finished fetches so progress is republished after each one.
        var loadedCount = 0

        val result = coroutineScope {
            streamIds.map { streamId ->
                async {
                    semaphore.withPermit {
                        val entries = getEpgForChannel(streamId)
                        loadedCount++
                        _loadingState.value = EpgLoadingState(
                            isLoading = true,
                            loadedChannels = loadedCount,
                            totalChannels = streamIds.size
                        )
                        streamId to entries
                    }
                }
            }.map { it.await() }.toMap()
        }

        // loadedChannels comes from result.size, which is smaller than streamIds.size when ids
        // repeat.
        _loadingState.value = EpgLoadingState(
            isLoading = false,
            loadedChannels = result.size,
            totalChannels = streamIds.size
        )
        return result
    }

    override fun clearCache() {
        cache.clear()
        // With the flag cleared and the timestamp zeroed, both getEpgByChannelId and loadXmltvEpg
        // will download again.
        xmltvData.clear()
        xmltvLoaded = false
        xmltvLoadedAt = 0L
    }

    internal fun mapApiEntryToDomain(entry: ApiEpgEntry, fallbackStreamId: String): EpgEntry {
        // Prefers the numeric timestamp field. A missing or unparseable value yields 0, which
        // fails takeIf, so the text field is used instead.
        val startTime = parseEpgTimestamp(entry.startTimestamp).takeIf { it > 0 }
            ?: parseEpgTimestamp(entry.start)

        val endTime = parseEpgTimestamp(entry.stopTimestamp).takeIf { it > 0 }
            ?: parseEpgTimestamp(entry.end)

        // A missing id becomes an empty string; a missing or blank title becomes empty, while the
        // description stays null.
        return EpgEntry(
            id = entry.id ?: "",
            title = decodeBase64Field(entry.title) ?: "",
            description = decodeBase64Field(entry.description),
            startTime = startTime,
            endTime = endTime,
            streamId = entry.streamId ?: fallbackStreamId
        )
    }

    // Alanı Base64'ten çözer; çözülemezse değeri aynen döndürür
    internal fun decodeBase64Field(value: String?): String? {
        // Null and blank values give null, so they are never passed to the decoder.
        if (value.isNullOrBlank()) return null
        return try {
            // Android's decoder throws IllegalArgumentException on malformed input. Plain text
            // that happens to be valid Base64 is still decoded.
            val decoded = Base64.decode(value, Base64.DEFAULT)
            String(decoded, Charsets.UTF_8)
        } catch (_: IllegalArgumentException) {
            value
        }
    }

    internal fun parseEpgTimestamp(time: String?): Long {
        if (time.isNullOrBlank()) return 0L

        // A digits-only value is read as Unix seconds: "1700000000" becomes 1700000000000 ms. The
        // return inside let leaves the function directly.
        return try {
            // Önce saniye cinsinden unix timestamp dene
            time.toLongOrNull()?.let { return it * 1000 }

            // "yyyy-MM-dd HH:mm:ss" UTC formatını parse et
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // Text times are read as UTC, not the device zone.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            dateFormat.parse(time)?.time ?: 0L
        } catch (_: Exception) {
            // Any parse failure yields 0, which mapApiEntryToDomain treats as missing.
            0L
        }
    }
}
