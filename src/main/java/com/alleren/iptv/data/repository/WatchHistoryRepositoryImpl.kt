/*
 * Stores and reads per-profile playback positions through WatchHistoryDao, with each row keyed by
 * profile id and content id. savePosition reads any existing row before it writes, so the upsert
 * can reuse that row's id and fill in the poster. getPosition and shouldResume read that same row
 * and never write.
 */
package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.dao.WatchHistoryDao
import com.alleren.iptv.data.db.entity.WatchHistoryEntity
import com.alleren.iptv.domain.model.ContentType

import javax.inject.Inject

class WatchHistoryRepositoryImpl @Inject constructor(
    private val watchHistoryDao: WatchHistoryDao
) {
    suspend fun savePosition(
        profileId: Long,
        contentId: String,
        contentType: ContentType,
        name: String,
        posterUrl: String?,
        positionMs: Long,
        durationMs: Long
    ) {
        // The stored entry keeps its row (same id) and, when no poster was given, its poster
        val existing = watchHistoryDao.getByContentId(profileId, contentId)
        val resolvedPosterUrl = posterUrl ?: existing?.posterUrl
        // The content type is stored as its lowercased enum constant name. lastWatchedAt is always
        // the wall-clock time of this call, even when the position has not changed.
        val entity = WatchHistoryEntity(
            id = existing?.id ?: 0,
            profileId = profileId,
            contentId = contentId,
            contentType = contentType.name.lowercase(),
            name = name,
            posterUrl = resolvedPosterUrl,
            positionMs = positionMs,
            durationMs = durationMs,
            lastWatchedAt = System.currentTimeMillis()
        )
        watchHistoryDao.insertOrUpdate(entity)
    }

    suspend fun getPosition(profileId: Long, contentId: String): Long? {
        return watchHistoryDao.getByContentId(profileId, contentId)?.positionMs
    }

    suspend fun shouldResume(profileId: Long, contentId: String): Boolean {
        val history = watchHistoryDao.getByContentId(profileId, contentId) ?: return false
        // A missing row, a zero or negative position, or a zero or negative duration all mean
        // "start from the beginning". The duration check also stops the division below from
        // dividing by zero.
        if (history.positionMs <= 0) return false
        if (history.durationMs <= 0) return false
        // Resume only before 95%: at 30 of 60 minutes the ratio is 0.5, so this returns true; at
        // 58 of 60 it is about 0.967, so it returns false.
        val progress = history.positionMs.toDouble() / history.durationMs.toDouble()
        return progress < 0.95
    }
}
