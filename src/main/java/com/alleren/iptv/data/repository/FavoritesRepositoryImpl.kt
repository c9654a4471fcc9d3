package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.dao.FavoriteDao
import com.alleren.iptv.data.db.entity.FavoriteEntity
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.model.Favorite
import com.alleren.iptv.domain.repository.FavoritesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoritesRepositoryImpl @Inject constructor(
    private val favoriteDao: FavoriteDao
) : FavoritesRepository {

    override fun getFavorites(profileId: Long, contentType: ContentType): Flow<List<Favorite>> {
        // Each emission from the DAO flow is remapped into a new domain list. The query matches on
        // the type's name string.
        return favoriteDao.getByProfileAndType(profileId, contentType.name).map { list ->
            list.map { it.toDomain() }
        }
    }

    override suspend fun addFavorite(profileId: Long, contentId: String, contentType: ContentType, name: String) {
        // addedAt is stamped at insert time. No logoUrl is passed here.
        favoriteDao.insert(
            FavoriteEntity(
                profileId = profileId,
                contentId = contentId,
                contentType = contentType.name,
                name = name, // the content id when no name is given
                addedAt = System.currentTimeMillis()
            )
        )
    }

    override suspend fun removeFavorite(profileId: Long, contentId: String) {
        favoriteDao.delete(profileId, contentId)
    }

    override suspend fun isFavorite(profileId: Long, contentId: String): Boolean {
        return favoriteDao.isFavorite(profileId, contentId)
    }
}

fun FavoriteEntity.toDomain(): Favorite {
    return Favorite(
        id = id,
        profileId = profileId,
        contentId = contentId,
        contentType = ContentType.valueOf(contentType),
        name = name,
        logoUrl = logoUrl,
        addedAt = addedAt
    )
}
