/*
 * Binds five repository interfaces and the M3U parser interface to their implementations in the
 * singleton component. Each binding is @Singleton, so all consumers of an interface share one
 * implementation object and any state it holds. Since @Binds only redirects the type, Hilt must be
 * able to construct each implementation itself.
 */
package com.alleren.iptv.di

import com.alleren.iptv.data.parser.M3UParser
import com.alleren.iptv.data.parser.M3UParserImpl
import com.alleren.iptv.data.repository.FavoritesRepositoryImpl
import com.alleren.iptv.data.repository.HiddenChannelsRepositoryImpl
import com.alleren.iptv.data.repository.ProfileRepositoryImpl
import com.alleren.iptv.data.repository.RecentlyWatchedRepositoryImpl
import com.alleren.iptv.data.repository.SearchRepositoryImpl
import com.alleren.iptv.domain.repository.FavoritesRepository
import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.domain.repository.RecentlyWatchedRepository
import com.alleren.iptv.domain.repository.SearchRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds
    @Singleton
    abstract fun bindFavoritesRepository(
        impl: FavoritesRepositoryImpl
    ): FavoritesRepository

    @Binds
    @Singleton
    abstract fun bindHiddenChannelsRepository(
        impl: HiddenChannelsRepositoryImpl
    ): HiddenChannelsRepository

    /**
     * The parser is the one non-repository binding in this module. Any state it keeps is therefore
     * shared by every caller.
     */
    @Binds
    @Singleton
    abstract fun bindM3UParser(impl: M3UParserImpl): M3UParser

    @Binds
    @Singleton
    abstract fun bindProfileRepository(
        impl: ProfileRepositoryImpl
    ): ProfileRepository

    @Binds
    @Singleton
    abstract fun bindRecentlyWatchedRepository(
        impl: RecentlyWatchedRepositoryImpl
    ): RecentlyWatchedRepository

    /**
     * SearchRepositoryImpl is shared across all screens that inject SearchRepository, so its state
     * is visible to all of them.
     */
    @Binds
    @Singleton
    abstract fun bindSearchRepository(
        impl: SearchRepositoryImpl
    ): SearchRepository
}
