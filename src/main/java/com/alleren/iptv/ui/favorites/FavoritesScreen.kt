/*
 * Lists the favourites held in FavoritesViewModel's UI state under three tabs: live TV, movies and
 * series. Tab taps go to selectTab. The bin button sends the favourite's contentId to
 * removeFavorite. A row tap hands the id, type and name to onNavigateToPlayer. The screen shows
 * state.favorites as it is, so picking the entries for a tab is left to the view model.
 */
package com.alleren.iptv.ui.favorites

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.ContentType
import com.alleren.iptv.ui.theme.GradientBackground

/** The active profile's favourites, a tab per content type; a row opens the player, the bin removes it. */
@Composable
fun FavoritesScreen(
    onBack: () -> Unit,
    onNavigateToPlayer: (contentId: String, contentType: ContentType, name: String) -> Unit,
    viewModel: FavoritesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so the list
    // can lag until the screen is back in the foreground.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val tabs = listOf(ContentType.LIVE to R.string.tab_live_tv, ContentType.VOD to R.string.tab_movies, ContentType.SERIES to R.string.tab_series)
    GradientBackground(onBack = onBack) {
        Column(Modifier.fillMaxSize().padding(top = 56.dp, start = 16.dp, end = 16.dp)) {
            Text(stringResource(R.string.favorites_title), color = Color.White, fontSize = 22.sp)
            // The selected index is the position of state.selectedTab in tabs. For example, SERIES
            // gives 2 and LIVE gives 0.
            TabRow(selectedTabIndex = tabs.indexOfFirst { it.first == state.selectedTab }) {
                tabs.forEach { (type, label) ->
                    Tab(selected = state.selectedTab == type, onClick = { viewModel.selectTab(type) }, text = { Text(stringResource(label)) })
                }
            }
            // The empty message waits until loading ends, so it does not flash before data
            // arrives. The LazyColumn below is still composed, just with no rows.
            if (!state.isLoading && state.favorites.isEmpty()) {
                Text(stringResource(R.string.no_favorites), color = Color.White, modifier = Modifier.padding(16.dp))
            }
            LazyColumn {
                // Rows are keyed by fav.id, which must be unique within the list or LazyColumn
                // throws. The bin button passes contentId, not id.
                items(state.favorites, key = { it.id }) { fav ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onNavigateToPlayer(fav.contentId, fav.contentType, fav.name) }.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the name all the space left after the icon button,
                        // which keeps the bin at the row's right edge.
                        Text(fav.name, color = Color.White, modifier = Modifier.weight(1f))
                        // The icon button handles its own click, so pressing the bin does not also
                        // open the player.
                        IconButton(onClick = { viewModel.removeFavorite(fav.contentId) }) {
                            Icon(Icons.Default.Delete, stringResource(R.string.delete), tint = Color.White)
                        }
                    }
                }
            }
        }
    }
}
