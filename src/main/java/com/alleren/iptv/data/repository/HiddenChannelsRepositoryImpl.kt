/*
 * Persists per-profile hidden channels through HiddenChannelDao. They are exposed either as a live
 * set of ids or as a one-time list of minimal LiveStream objects, which are rebuilt from only the
 * stored id and name.
 */
package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.dao.HiddenChannelDao
import com.alleren.iptv.data.db.entity.HiddenChannelEntity
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class HiddenChannelsRepositoryImpl @Inject constructor(
    private val hiddenChannelDao: HiddenChannelDao
) : HiddenChannelsRepository {

    override fun getHiddenChannelIds(profileId: Long): Flow<Set<String>> {
        // Turning the list into a set drops duplicate ids and makes membership checks cheap when
        // filtering streams.
        return hiddenChannelDao.getIdsByProfile(profileId).map { it.toSet() }
    }

    override suspend fun hideChannel(profileId: Long, channelId: String, channelName: String) {
        hiddenChannelDao.insert(
            HiddenChannelEntity(
                profileId = profileId,
                channelId = channelId,
                channelName = channelName // the channel id when no name is given
            )
        )
    }

    override suspend fun unhideChannel(profileId: Long, channelId: String) {
        hiddenChannelDao.delete(profileId, channelId)
    }

    override suspend fun getHiddenChannels(profileId: Long): List<LiveStream> {
        // first() takes one snapshot and stops collecting, so later hides or unhides are not
        // reflected in the returned list.
        return hiddenChannelDao.getByProfile(profileId).first().map { it.toDomain() }
    }
}

fun HiddenChannelEntity.toDomain(): LiveStream {
    // Only the id and name are stored, so logo, category and EPG fields get null or empty
    // placeholders.
    return LiveStream(
        streamId = channelId,
        name = channelName,
        logoUrl = null,
        categoryId = "",
        categoryName = "",
        epgChannelId = null
    )
}
