package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.entity.WatchHistoryEntity
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.model.WatchHistoryItem

/**
 * ContentType.valueOf throws IllegalArgumentException if the stored type string matches no
 * ContentType name.
 */
internal fun WatchHistoryEntity.toDomain(): WatchHistoryItem {
    return WatchHistoryItem(
        contentId = contentId,
        contentType = ContentType.valueOf(contentType.uppercase()),
        name = name,
        posterUrl = posterUrl,
        positionMs = positionMs,
        durationMs = durationMs,
        lastWatchedAt = lastWatchedAt,
        progress = if (durationMs > 0) {
            // Example: 30000 ms of 120000 ms gives 0.25. A non-positive duration gives 0 instead
            // of dividing.
            positionMs.toFloat() / durationMs.toFloat()
        } else {
            0f
        }
    )
}

/**
 * Type is stored by lowercase enum name ('live', as WatchHistoryDao queries), so renaming a
 * constant breaks reading older rows. progress is recomputed on read, not saved.
 */
internal fun WatchHistoryItem.toEntity(profileId: Long): WatchHistoryEntity {
    return WatchHistoryEntity(
        profileId = profileId,
        contentId = contentId,
        contentType = contentType.name.lowercase(),
        name = name,
        posterUrl = posterUrl,
        positionMs = positionMs,
        durationMs = durationMs,
        lastWatchedAt = lastWatchedAt
    )
}
