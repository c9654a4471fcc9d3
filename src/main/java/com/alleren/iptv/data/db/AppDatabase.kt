/*
 * Declares the app's single Room database, which stores profiles and per-profile data such as
 * favorites, watch and search history, cached channels, hidden channels, restricted categories and
 * parental-control settings. Room generates the concrete class, and each abstract accessor returns
 * a generated DAO, which is the only route to its table.
 */
package com.alleren.iptv.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.alleren.iptv.data.db.dao.CachedChannelDao
import com.alleren.iptv.data.db.dao.FavoriteDao
import com.alleren.iptv.data.db.dao.HiddenChannelDao
import com.alleren.iptv.data.db.dao.ParentalControlDao
import com.alleren.iptv.data.db.dao.ProfileDao
import com.alleren.iptv.data.db.dao.RestrictedCategoryDao
import com.alleren.iptv.data.db.dao.SearchHistoryDao
import com.alleren.iptv.data.db.dao.WatchHistoryDao
import com.alleren.iptv.data.db.entity.CachedChannelEntity
import com.alleren.iptv.data.db.entity.FavoriteEntity
import com.alleren.iptv.data.db.entity.HiddenChannelEntity
import com.alleren.iptv.data.db.entity.ParentalControlEntity
import com.alleren.iptv.data.db.entity.ProfileEntity
import com.alleren.iptv.data.db.entity.RestrictedCategoryEntity
import com.alleren.iptv.data.db.entity.SearchHistoryEntity
import com.alleren.iptv.data.db.entity.WatchHistoryEntity

/**
 * Schema export is off and the version is 1, so any change to these entity classes needs a higher
 * version plus a migration or fallback, or Room fails to open an existing database.
 */
@Database(
    entities = [
        FavoriteEntity::class,
        WatchHistoryEntity::class,
        ProfileEntity::class,
        CachedChannelEntity::class,
        HiddenChannelEntity::class,
        RestrictedCategoryEntity::class,
        ParentalControlEntity::class,
        SearchHistoryEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun favoriteDao(): FavoriteDao
    abstract fun watchHistoryDao(): WatchHistoryDao
    abstract fun profileDao(): ProfileDao
    abstract fun cachedChannelDao(): CachedChannelDao
    abstract fun hiddenChannelDao(): HiddenChannelDao
    abstract fun restrictedCategoryDao(): RestrictedCategoryDao
    abstract fun parentalControlDao(): ParentalControlDao
    abstract fun searchHistoryDao(): SearchHistoryDao
}
