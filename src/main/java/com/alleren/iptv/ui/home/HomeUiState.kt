/*
 * Holds one immutable snapshot of the home screen: a loading flag, optional error text,
 * watch-history lists, favorites and the active profile's id, name and color.
 */
package com.alleren.iptv.ui.home

import com.alleren.iptv.domain.model.Favorite
import com.alleren.iptv.domain.model.WatchHistoryItem

/**
 * The defaults describe the state before any data arrives: loading is true, all lists are empty,
 * and the profile id is 0.
 */
data class HomeUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val recentlyWatched: List<WatchHistoryItem> = emptyList(),
    val recentLiveChannels: List<WatchHistoryItem> = emptyList(),
    val favorites: List<Favorite> = emptyList(),
    val profileId: Long = 0L,
    val activeProfileName: String = "",
    val activeProfileColor: String = "#7B2FBE"
)
