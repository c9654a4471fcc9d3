package com.alleren.iptv.ui.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.data.parser.M3UParser
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.EpgLoadingState
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.model.StreamMode
import com.alleren.iptv.domain.model.TimeFormat
import com.alleren.iptv.domain.repository.AppSettingsManager
import com.alleren.iptv.domain.repository.EpgManager
import com.alleren.iptv.domain.repository.ExoPlayerManager
import com.alleren.iptv.domain.repository.FavoritesRepository
import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.domain.repository.StreamModeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient

/**
 * Screen state for live TV: channel list, filters and EPG. The active profile picks an Xtream
 * Codes or M3U source, and isM3UMode then decides how stream URLs are built.
 */
@HiltViewModel
class LiveTvViewModel @Inject constructor(
    private val xtreamCodesApi: XtreamCodesApi,
    private val streamModeManager: StreamModeManager,
    private val profileRepository: ProfileRepository,
    val exoPlayerManager: ExoPlayerManager,
    private val epgManager: EpgManager,
    private val m3uParser: M3UParser,
    private val okHttpClient: OkHttpClient,
    private val favoritesRepository: FavoritesRepository,
    private val hiddenChannelsRepository: HiddenChannelsRepository,
    appSettingsManager: AppSettingsManager
) : ViewModel() {

    // EPG progress update job
    private var epgProgressJob: Job? = null

    private val _uiState = MutableStateFlow(LiveTvUiState())
    val uiState: StateFlow<LiveTvUiState> = _uiState.asStateFlow()

    private val _selectedChannelEpg = MutableStateFlow<List<EpgEntry>>(emptyList())
    val selectedChannelEpg: StateFlow<List<EpgEntry>> = _selectedChannelEpg.asStateFlow()

    private val _currentProgram = MutableStateFlow<EpgEntry?>(null)
    val currentProgram: StateFlow<EpgEntry?> = _currentProgram.asStateFlow()

    private val _nextProgram = MutableStateFlow<EpgEntry?>(null)
    val nextProgram: StateFlow<EpgEntry?> = _nextProgram.asStateFlow()

    private val _todayEpgEntries = MutableStateFlow<List<EpgEntry>>(emptyList())
    val todayEpgEntries: StateFlow<List<EpgEntry>> = _todayEpgEntries.asStateFlow()

    // Bulk EPG data for timeline
    private val _allEpgData = MutableStateFlow<Map<String, List<EpgEntry>>>(emptyMap())
    /**
     * Keys are EPG channel ids or stream ids, depending on which loader filled the map, so lookups
     * try both.
     */
    val allEpgData: StateFlow<Map<String, List<EpgEntry>>> = _allEpgData.asStateFlow()

    // Current program title per channel
    private val _channelCurrentPrograms = MutableStateFlow<Map<String, String>>(emptyMap())
    val channelCurrentPrograms: StateFlow<Map<String, String>> = _channelCurrentPrograms.asStateFlow()

    // EPG loading state
    val epgLoadingState: StateFlow<EpgLoadingState> = epgManager.getLoadingState()

    /**
     * Set only for Xtream profiles. In M3U mode these keep whatever values they had and are not
     * read.
     */
    private var serverUrl: String = ""
    private var username: String = ""
    private var password: String = ""
    private var isM3UMode: Boolean = false

    // Active profile, and the ids of its hidden channels (kept out of filteredChannels)
    private var profileId: Long = 0L
    private var hiddenChannelIds: Set<String> = emptySet()
    private var hiddenIdsJob: Job? = null

    val epgTimeFormat: StateFlow<TimeFormat> = appSettingsManager.epgTimeFormat

    // Stream ID -> EPG channel ID mapping
    private val streamIdToEpgChannelId = mutableMapOf<String, String>()

    // EPG progress map (streamId -> progress 0.0..1.0)
    private val _channelEpgProgress = MutableStateFlow<Map<String, Float>>(emptyMap())
    /**
     * Channels with no program airing right now are absent from this map rather than set to 0.
     */
    val channelEpgProgress: StateFlow<Map<String, Float>> = _channelEpgProgress.asStateFlow()

    // Side map: streamId -> real URL (M3U entries only)
    private val m3uStreamUrls = mutableMapOf<String, String>()

    /**
     * Runs once on creation. loadData can be called again later to reload.
     */
    init {
        loadData()
        // Don't start loading XMLTV immediately - wait for Xtream categories to load first!
    }

    fun loadData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val profile = profileRepository.getActiveProfile()
                if (profile != null) {
                    profileId = profile.id
                    hiddenIdsJob?.cancel()
                    hiddenIdsJob = launch {
                        hiddenChannelsRepository.getHiddenChannelIds(profile.id).collect {
                            hiddenChannelIds = it
                            applyFilters()
                        }
                    }
                    when (val conn = profile.connection) {
                        is Connection.XtreamCodes -> {
                            isM3UMode = false
                            serverUrl = conn.serverUrl
                            username = conn.username
                            password = conn.password
                            // Credentials are stored before loading because buildStreamUrl
                            // composes every Xtream URL from them.
                            loadXtreamData()
                        }
                        is Connection.M3U -> {
                            isM3UMode = true
                            loadM3UData(conn.url)
                        }
                    }
                } else {
                    _uiState.update { it.copy(isLoading = false, error = "Aktif profil bulunamadı") }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Kanallar yüklenemedi") }
            }
        }
    }

    private suspend fun loadXtreamData() {
        val categories = xtreamCodesApi.getLiveCategories()
        val channels = xtreamCodesApi.getLiveStreams(null)

        // Build streamId -> epgChannelId mapping from Xtream channel data
        streamIdToEpgChannelId.clear()
        // The map is cleared first so a reload replaces old entries. Channels with a null or blank
        // EPG id get no entry.
        channels.forEach { ch ->
            val epgId = ch.epgChannelId
            if (!epgId.isNullOrBlank()) {
                streamIdToEpgChannelId[ch.streamId] = epgId
            }
        }

        // The channel list is published before XMLTV loading starts, so channels show without
        // waiting for EPG.
        _uiState.update {
            it.copy(
                isLoading = false,
                categories = categories,
                channels = channels,
                filteredChannels = channels,
                categoriesWithCount = buildCategoriesWithCount(categories, channels)
            )
        }
        applyFilters()

        // NOW load XMLTV EPG in background - AFTER Xtream categories are populated
        loadXmltvInBackground()
    }

    private suspend fun loadM3UData(m3uUrl: String) {
        // execute() blocks, so the fetch must stay on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Fetch the M3U content
            val request = okhttp3.Request.Builder().url(m3uUrl).build()
            val response = okHttpClient.newCall(request).execute()
            // A missing body throws, and loadData's catch turns it into the screen error.
            val content = response.body?.string() ?: throw Exception("M3U içeriği boş")
            response.close()

            val playlist = m3uParser.parse(content)

            // Build categories from unique group titles
            val groupMap = mutableMapOf<String, String>() // name -> id
            var catIdCounter = 1
            val entries = playlist.entries

            // Clear previous mappings
            m3uStreamUrls.clear()

            // Convert M3U entries to LiveStream objects
            val channels = entries.mapIndexed { index, entry ->
                val group = entry.group ?: "Genel"
                // Category ids are numbered from "1" in order of first appearance. Groups A, B, A
                // give A = "1" and B = "2". The counter only advances for a new group.
                val catId = groupMap.getOrPut(group) { (catIdCounter++).toString() }

                // Use index as stream ID (unique within the playlist)
                val streamId = index.toString()
                // Store real URL in side map, keyed by stream ID
                m3uStreamUrls[streamId] = entry.streamUrl

                LiveStream(
                    streamId = streamId,
                    name = entry.name,
                    logoUrl = entry.logoUrl,
                    categoryId = catId,
                    categoryName = group,
                    epgChannelId = null
                )
            }

            val categories = groupMap.map { (name, id) ->
                Category(categoryId = id, categoryName = name)
            }

            _uiState.update {
                it.copy(
                    isLoading = false,
                    categories = categories,
                    channels = channels,
                    filteredChannels = channels,
                    categoriesWithCount = buildCategoriesWithCount(categories, channels)
                )
            }
            applyFilters()
        }
    }

    /**
     * In M3U mode this returns the stored URL, or an empty string for an unknown id. Otherwise it
     * builds <server>/live/<user>/<pass>/<id>, e.g. id 42 in HLS mode ends in "42.m3u8". Every
     * other mode ends in ".ts".
     */
    fun buildStreamUrl(streamId: String): String {
        if (isM3UMode) {
            // Look up the real URL from the side map
            return m3uStreamUrls[streamId] ?: ""
        }
        val mode = streamModeManager.currentMode.value
        val extension = when (mode) {
            StreamMode.HLS -> "m3u8"
            else -> "ts"
        }
        return "$serverUrl/live/$username/$password/$streamId.$extension"
    }

    fun selectCategory(categoryId: String?) {
        _uiState.update { it.copy(selectedCategoryId = categoryId) }
        applyFilters()
    }

    fun setSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        applyFilters()
    }

    fun toggleViewMode() {
        _uiState.update { it.copy(isGridView = !it.isGridView) }
    }

    private fun applyFilters() {
        // A null category or a blank query means no restriction. Both conditions must hold, and
        // the name match is a case-insensitive substring test. Hidden channels never pass.
        val state = _uiState.value
        val filtered = state.channels.filter { channel ->
            channel.streamId !in hiddenChannelIds &&
            (state.selectedCategoryId == null || channel.categoryId == state.selectedCategoryId) &&
            (state.searchQuery.isBlank() || channel.name.contains(state.searchQuery, ignoreCase = true))
        }
        _uiState.update { it.copy(filteredChannels = filtered) }
    }

    fun addToFavorites(channel: LiveStream) {
        viewModelScope.launch {
            favoritesRepository.addFavorite(profileId, channel.streamId, ContentType.LIVE, channel.name)
        }
    }

    // The list drops the channel when the hidden ids flow re-emits
    fun hideChannel(channel: LiveStream) {
        viewModelScope.launch {
            hiddenChannelsRepository.hideChannel(profileId, channel.streamId, channel.name)
        }
    }

    fun selectChannel(channel: LiveStream) {
        _uiState.update { it.copy(selectedChannel = channel) }
        // EPG loading runs in its own coroutine. Playback starts without waiting for it.
        loadEpgForChannel(channel.streamId, channel.epgChannelId)
        val url = buildStreamUrl(channel.streamId)
        val mode = streamModeManager.currentMode.value
        exoPlayerManager.playStream(url, mode, true)
    }

    // Load XMLTV EPG in background (called AFTER Xtream categories are loaded)
    private fun loadXmltvInBackground() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                epgManager.loadXmltvEpg()
                val allEpg = epgManager.loadAllEpgData()
                // An empty result leaves earlier EPG data and any running progress job unchanged.
                if (allEpg.isNotEmpty()) {
                    _allEpgData.value = allEpg
                    updateChannelCurrentPrograms(allEpg)
                    startEpgProgressUpdates()
                }
            } catch (e: Exception) {
                // Non-critical
            }
        }
    }

    /** Resolve a stream ID to an EPG channel ID from the stored mapping. Returns null if not mapped. */
    fun getEpgChannelId(streamId: String): String? =
        streamIdToEpgChannelId[streamId]

    private fun loadEpgForChannel(streamId: String, epgChannelId: String? = null) {
        viewModelScope.launch {
            try {
                // First try the mapped EPG channel ID
                val effectiveEpgId = epgChannelId ?: streamIdToEpgChannelId[streamId]
                var epg = if (!effectiveEpgId.isNullOrBlank()) {
                    epgManager.getEpgByChannelId(effectiveEpgId)
                } else {
                    emptyList()
                }
                // Fallback: try by streamId
                if (epg.isEmpty()) {
                    epg = epgManager.getEpgForChannel(streamId)
                }
                _selectedChannelEpg.value = epg
                updateCurrentAndNextProgram(epg)
            } catch (e: Exception) {
                // EPG not available, silently fail
                _selectedChannelEpg.value = emptyList()
                _currentProgram.value = null
                _nextProgram.value = null
                _todayEpgEntries.value = emptyList()
            }
        }
    }

    // Update current and next program
    private fun updateCurrentAndNextProgram(epgEntries: List<EpgEntry>) {
        val now = System.currentTimeMillis()
        val sorted = epgEntries.sortedBy { it.startTime }

        android.util.Log.d("LiveTvVM", "updateEPG: ${sorted.size} entries, now=$now")
        if (sorted.isNotEmpty()) android.util.Log.d("LiveTvVM", "First entry: '${sorted.first().title}' start=${sorted.first().startTime} end=${sorted.first().endTime} (now-start=${now - sorted.first().startTime}ms)")

        // Find current program (entry that covers current time)
        val current = sorted.find { it.startTime <= now && now < it.endTime }
        _currentProgram.value = current
        android.util.Log.d("LiveTvVM", "Current program: ${current?.title ?: "NONE"}")

        // Find next program (first entry starting after current ends)
        val next = current?.let { curr ->
            sorted.find { it.startTime >= curr.endTime }
        } ?: sorted.find { it.startTime > now }
        _nextProgram.value = next
        android.util.Log.d("LiveTvVM", "Next program: ${next?.title ?: "NONE"}")

        // Filter today's entries for carousel
        _todayEpgEntries.value = filterTodayEpg(epgEntries)
    }

    // Filter EPG entries to only today's programs
    fun filterTodayEpg(allEntries: List<EpgEntry>): List<EpgEntry> {
        // Local midnight in the device's default time zone.
        val todayStart = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        // 86_400_000 ms is 24 hours, so the inclusive range ends at 23:59:59.999.
        val todayEnd = todayStart + 86_400_000 - 1 // 24 hours minus 1ms

        // An entry is kept if its start or its end falls today. For example, 23:00 yesterday to
        // 01:00 today is kept.
        return allEntries.filter { entry ->
            val entryStart = entry.startTime
            val entryEnd = entry.endTime
            (entryStart in todayStart..todayEnd) || (entryEnd in todayStart..todayEnd)
        }.sortedBy { it.startTime }
    }

    // Find index of current program in the list
    fun findCurrentProgramIndex(entries: List<EpgEntry>): Int {
        val now = System.currentTimeMillis()
        // Returns -1 when no entry covers now.
        return entries.indexOfFirst { it.startTime <= now && now < it.endTime }
    }

    // Find current program
    fun findCurrentProgram(epgEntries: List<EpgEntry>): EpgEntry? {
        val now = System.currentTimeMillis()
        return epgEntries.find { entry ->
            entry.startTime <= now && now < entry.endTime
        }
    }

    // Toggle EPG timeline view
    fun toggleEpgTimeline() {
        // The old value is read before toggling, so the bulk load only runs when the timeline goes
        // from hidden to shown.
        val current = _uiState.value.showEpgTimeline
        _uiState.update { it.copy(showEpgTimeline = !current) }

        // Load bulk EPG data when showing timeline
        if (!current) {
            loadBulkEpg()
        }
    }

    // Load EPG for all channels (for timeline)
    private fun loadBulkEpg() {
        viewModelScope.launch {
            try {
                // First try loading from shared EPG store
                val allEpg = epgManager.loadAllEpgData()
                if (allEpg.isNotEmpty()) {
                    _allEpgData.value = allEpg
                    updateChannelCurrentPrograms(allEpg)
                    startEpgProgressUpdates()
                    return@launch
                }

                // If empty, try loading from current channel set
                val channelIds = _uiState.value.filteredChannels.map { it.streamId }
                if (channelIds.isEmpty()) return@launch

                val channelEpg = epgManager.getEpgForChannels(channelIds)
                _allEpgData.value = channelEpg

                // Update current program per channel
                updateChannelCurrentPrograms(channelEpg)
                startEpgProgressUpdates()
            } catch (e: Exception) {
                // EPG not available
            }
        }
    }

    // Update channel -> current program name mapping
    private fun updateChannelCurrentPrograms(epgData: Map<String, List<EpgEntry>>) {
        val now = System.currentTimeMillis()
        // Channels with no current program, or with an empty title, are dropped from the map.
        val programMap = epgData.mapValues { (_, entries) ->
            entries.find { it.startTime <= now && now < it.endTime }?.title ?: ""
        }.filterValues { it.isNotEmpty() }
        _channelCurrentPrograms.value = programMap
    }

    fun buildCategoriesWithCount(
        categories: List<Category>,
        channels: List<LiveStream>
    ): List<CategoryWithCount> {
        return categories.map { category ->
            CategoryWithCount(
                category = category,
                count = channels.count { it.categoryId == category.categoryId }
            )
        }
    }

    // Start EPG progress updates (every 30 seconds)
    @Synchronized
    private fun startEpgProgressUpdates() {
        // Every EPG load calls this, from the IO or the main thread. Cancelling first, under the
        // lock, keeps only one ticker running.
        epgProgressJob?.cancel()
        epgProgressJob = viewModelScope.launch {
            // The loop ends only through cancellation, which delay observes.
            while (true) {
                updateAllChannelProgress()
                delay(30_000L) // Update every 30 seconds
            }
        }
    }

    // Calculate progress for all channels
    internal fun updateAllChannelProgress() {
        val now = System.currentTimeMillis()
        val epgData = _allEpgData.value
        val progressMap = mutableMapOf<String, Float>()
        for (channel in _uiState.value.channels) {
            // Look up EPG entries by epgChannelId first, then by streamId
            val entries = (channel.epgChannelId?.takeIf { it.isNotBlank() }?.let { epgData[it] }) ?: epgData[channel.streamId] ?: continue
            val current = entries.find { it.startTime <= now && now < it.endTime }
            if (current != null && current.endTime > current.startTime) {
                val duration = current.endTime - current.startTime
                val elapsed = now - current.startTime
                // A 20:00–21:00 program at 20:15 gives 900000 / 3600000 = 0.25.
                progressMap[channel.streamId] = (elapsed.toFloat() / duration.toFloat()).coerceIn(0f, 1f)
            }
        }
        // The whole map is replaced, so channels whose program ended without a successor drop out.
        _channelEpgProgress.value = progressMap
    }

    override fun onCleared() {
        super.onCleared()
        epgProgressJob?.cancel()
        // The player is exposed publicly but released here, so it must not be used after the
        // ViewModel is cleared.
        exoPlayerManager.release()
    }
}
