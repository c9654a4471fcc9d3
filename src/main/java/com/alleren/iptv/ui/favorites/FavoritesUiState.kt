/*
 * Holds the favorites screen's state: which content type tab is selected, the favorites to show,
 * and whether loading is in progress.
 */
package com.alleren.iptv.ui.favorites

import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.domain.model.Favorite

data class FavoritesUiState(
    val selectedTab: ContentType = ContentType.LIVE,
    val favorites: List<Favorite> = emptyList(),
    val isLoading: Boolean = true
)
