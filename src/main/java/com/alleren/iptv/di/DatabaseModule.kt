/*
 * Builds one Room AppDatabase from the application context and hands each DAO out of it to Hilt's
 * singleton component. The database is scoped, so the whole process shares one instance. The DAO
 * providers all take that instance as a parameter, so Hilt always builds the database before any
 * DAO.
 */
package com.alleren.iptv.di

import android.content.Context

import androidx.room.Room

import com.alleren.iptv.data.db.AppDatabase
import com.alleren.iptv.data.db.dao.CachedChannelDao
import com.alleren.iptv.data.db.dao.FavoriteDao
import com.alleren.iptv.data.db.dao.HiddenChannelDao
import com.alleren.iptv.data.db.dao.ParentalControlDao
import com.alleren.iptv.data.db.dao.ProfileDao
import com.alleren.iptv.data.db.dao.RestrictedCategoryDao
import com.alleren.iptv.data.db.dao.SearchHistoryDao
import com.alleren.iptv.data.db.dao.WatchHistoryDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // The builder adds no migrations, callbacks or thread options, so Room's defaults apply to
        // the "iptv_database" file.
        return Room.databaseBuilder(context, AppDatabase::class.java, "iptv_database").build()
    }

    /**
     * The DAO providers are unscoped, so each injection calls the accessor again on the shared
     * database rather than caching the DAO here.
     */
    @Provides fun provideProfileDao(database: AppDatabase): ProfileDao = database.profileDao()
    @Provides fun provideFavoriteDao(database: AppDatabase): FavoriteDao = database.favoriteDao()
    @Provides fun provideWatchHistoryDao(database: AppDatabase): WatchHistoryDao = database.watchHistoryDao()
    @Provides fun provideHiddenChannelDao(database: AppDatabase): HiddenChannelDao = database.hiddenChannelDao()
    @Provides fun provideCachedChannelDao(database: AppDatabase): CachedChannelDao = database.cachedChannelDao()

    @Provides fun provideParentalControlDao(database: AppDatabase): ParentalControlDao = database.parentalControlDao()
    @Provides fun provideRestrictedCategoryDao(database: AppDatabase): RestrictedCategoryDao = database.restrictedCategoryDao()

    @Provides fun provideSearchHistoryDao(database: AppDatabase): SearchHistoryDao = database.searchHistoryDao()
}
