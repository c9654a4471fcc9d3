/*
 * Declares guide data access: a StateFlow reports EpgLoadingState, while suspend calls fetch
 * EpgEntry lists for all channels, for one stream, for several streams (as a map keyed by String)
 * or for an EPG channel ID.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.EpgLoadingState
import kotlinx.coroutines.flow.StateFlow

interface EpgManager {
    fun getLoadingState(): StateFlow<EpgLoadingState>
    suspend fun loadAllEpgData(): Map<String, List<EpgEntry>>
    suspend fun loadXmltvEpg()
    suspend fun getEpgForChannel(streamId: String): List<EpgEntry>
    suspend fun getEpgForChannels(streamIds: List<String>): Map<String, List<EpgEntry>>
    suspend fun getEpgByChannelId(epgChannelId: String): List<EpgEntry>
    fun clearCache()
}
