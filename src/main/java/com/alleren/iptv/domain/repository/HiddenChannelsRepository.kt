/*
 * Declares per-profile channel hiding, offering hidden IDs as an observable Flow of a Set and the
 * hidden LiveStream list as a one-shot suspend call.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.LiveStream
import kotlinx.coroutines.flow.Flow

interface HiddenChannelsRepository {
    /**
     * channelName falls back to channelId when omitted.
     */
    suspend fun hideChannel(profileId: Long, channelId: String, channelName: String = channelId)
    suspend fun unhideChannel(profileId: Long, channelId: String)
    fun getHiddenChannelIds(profileId: Long): Flow<Set<String>>
    suspend fun getHiddenChannels(profileId: Long): List<LiveStream>
}
