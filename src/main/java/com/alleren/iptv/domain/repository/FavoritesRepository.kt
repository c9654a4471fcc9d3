/*
 * Declares per-profile favorites: add, remove and check an item by content ID, and observe one
 * profile's favorites of a single ContentType as a Flow.
 */
package com.alleren.iptv.domain.repository

import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.model.Favorite
import kotlinx.coroutines.flow.Flow

interface FavoritesRepository {
    /**
     * When no name is passed, the stored name is the contentId itself.
     */
    suspend fun addFavorite(profileId: Long, contentId: String, contentType: ContentType, name: String = contentId)
    suspend fun removeFavorite(profileId: Long, contentId: String)
    suspend fun isFavorite(profileId: Long, contentId: String): Boolean
    fun getFavorites(profileId: Long, contentType: ContentType): Flow<List<Favorite>>
}
