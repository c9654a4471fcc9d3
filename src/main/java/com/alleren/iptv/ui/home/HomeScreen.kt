/*
 * Builds the home screen from HomeViewModel's UI state: a profile header with switch, add and
 * logout actions, a wrapping grid of navigation tiles, and horizontal rows for recently watched
 * items, recent live channels and favourites. HomeScreen collects the state, asks for a reload and
 * hands everything to the stateless HomeContent. HomeContent receives an isTvMode flag derived
 * from LocalDeviceMode and uses it for padding, tile and card widths and font sizes. Every
 * playable row reports through the same onPlay callback, which takes three strings.
 */
package com.alleren.iptv.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.model.WatchHistoryItem
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.GradientCard
import com.alleren.iptv.ui.theme.LocalDeviceMode

@Composable
fun HomeScreen(
    viewModel: HomeViewModel = hiltViewModel(),
    onLiveTv: () -> Unit,
    onVod: () -> Unit,
    onSeries: () -> Unit,
    onFavorites: () -> Unit,
    onSearch: () -> Unit,
    onSettings: () -> Unit,
    onDeviceInfo: () -> Unit,
    onProfiles: () -> Unit,
    onAddProfile: () -> Unit,
    onLogout: () -> Unit,
    onPlay: (String, String, String) -> Unit,
) {
    // The screen recomposes whenever the state flow emits while the lifecycle is at least STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Coming back from the player or a profile change shows the newest history and favourites.
    LaunchedEffect(Unit) { viewModel.loadData() }
    // Logout goes through the view model, which is given onLogout. All other callbacks pass
    // straight through to HomeContent.
    HomeContent(
        state, LocalDeviceMode.current == DeviceMode.TV, onLiveTv, onVod, onSeries, onFavorites, onSearch,
        onSettings, onDeviceInfo, onProfiles, onAddProfile, { viewModel.logout(onLogout) }, onPlay,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun HomeContent(
    state: HomeUiState,
    isTvMode: Boolean,
    onLiveTv: () -> Unit,
    onVod: () -> Unit,
    onSeries: () -> Unit,
    onFavorites: () -> Unit,
    onSearch: () -> Unit,
    onSettings: () -> Unit,
    onDeviceInfo: () -> Unit,
    onProfiles: () -> Unit,
    onAddProfile: () -> Unit,
    onLogout: () -> Unit,
    onPlay: (String, String, String) -> Unit,
) {
    // parseColor throws on a malformed colour string, and runCatching turns that into a gray
    // avatar instead of a crash. A value such as "#FF5722" parses normally.
    val avatar = runCatching { Color(android.graphics.Color.parseColor(state.activeProfileColor)) }.getOrDefault(Color.Gray)
    GradientBackground {
        // The whole column scrolls vertically, so the nested LazyRows only scroll horizontally. TV
        // gets 32dp of padding and the other modes get 16dp.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(if (isTvMode) 32.dp else 16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).background(avatar, CircleShape), contentAlignment = Alignment.Center) {
                    // The avatar shows the first character in upper case, so "kids" gives "K". An
                    // empty name leaves the circle empty.
                    Text(state.activeProfileName.take(1).uppercase(), color = Color.White, fontWeight = FontWeight.Bold)
                }
                Text(state.activeProfileName, color = Color.White, fontSize = 22.sp, modifier = Modifier.padding(start = 12.dp))
            }
            // FlowRow wraps the three profile actions onto further lines when the screen is too
            // narrow for one line.
            FlowRow {
                TextButton(onClick = onProfiles) { Text(stringResource(R.string.switch_profile)) }
                TextButton(onClick = onAddProfile) { Text(stringResource(R.string.add_new_profile)) }
                TextButton(onClick = onLogout) { Text(stringResource(R.string.logout)) }
            }
            // Tiles wrap with 12dp gaps in both directions. How many fit on a line depends on the
            // screen width and the tile width of 180dp or 140dp.
            FlowRow(Modifier.padding(vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                HomeTile(R.string.nav_live_tv, R.drawable.ic_live_tv, isTvMode, onLiveTv)
                HomeTile(R.string.nav_movies, R.drawable.ic_movies, isTvMode, onVod)
                HomeTile(R.string.nav_series, R.drawable.ic_series, isTvMode, onSeries)
                HomeTile(R.string.nav_favorites, R.drawable.ic_favorites, isTvMode, onFavorites)
                // Search passes no drawable, so its tile shows only the label.
                HomeTile(R.string.nav_search, null, isTvMode, onSearch)
                HomeTile(R.string.nav_settings, R.drawable.ic_settings, isTvMode, onSettings)
                HomeTile(R.string.nav_device_info, R.drawable.ic_device_info, isTvMode, onDeviceInfo)
            }
            // Each history row hides itself, title included, when its list is empty.
            HistoryRow(R.string.recently_watched, state.recentlyWatched, isTvMode, onPlay)
            HistoryRow(R.string.recently_watched_channels, state.recentLiveChannels, isTvMode, onPlay)
            // Favourites get a title only when the list is not empty, matching the history rows.
            if (state.favorites.isNotEmpty()) {
                HomeRowTitle(R.string.favorites_title)
                val items = state.favorites
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Items are addressed by index. The content type is built from
                    // HomeContentNullContentType, which answers null for every item. Each item is
                    // produced by HomeContentItem and then invoked with the LazyItemScope and the
                    // index.
                    items(
                        items.size,
                        contentType = HomeContentContentTypeAt(HomeContentNullContentType, items),
                    ) { index -> HomeContentItem(items, isTvMode, onPlay)(this, index) }
                }
            }
        }
    }
}

@Composable
private fun HistoryRow(title: Int, items: List<WatchHistoryItem>, isTvMode: Boolean, onPlay: (String, String, String) -> Unit) {
    // Returning before the title keeps an empty section entirely off screen.
    if (items.isEmpty()) return
    HomeRowTitle(title)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A tapped item is turned into onPlay's three strings: its content id, the enum name of
        // its content type, and its display name.
        items(items.size, contentType = RecentlyWatchedContentTypeAt(RecentlyWatchedNullContentType, items)) { index ->
            RecentlyWatchedItem(items, isTvMode) { item: WatchHistoryItem ->
                onPlay(item.contentId, item.contentType.name, item.name)
            }(this, index)
        }
    }
}

@Composable
private fun HomeTile(label: Int, icon: Int?, isTvMode: Boolean, onClick: () -> Unit) {
    // clickable comes after width, so the whole tile is tappable. TV tiles are 180dp wide and the
    // others 140dp.
    GradientCard(Modifier.width(if (isTvMode) 180.dp else 140.dp).clickable(onClick = onClick)) {
        if (icon != null) Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(stringResource(label), color = Color.White, fontSize = if (isTvMode) 16.sp else 14.sp)
    }
}

@Composable
private fun HomeRowTitle(label: Int) {
    // Shared heading style for the favourites, recently watched and recent channels sections.
    Text(stringResource(label), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(vertical = 8.dp))
}

/** A watched item with how far it was watched. */
@Composable
fun RecentlyWatchedCard(item: WatchHistoryItem, isTvMode: Boolean, onClick: () -> Unit) {
    // TV cards are 160dp wide and the others 120dp. Names longer than two lines are ellipsised.
    GradientCard(Modifier.width(if (isTvMode) 160.dp else 120.dp).clickable(onClick = onClick)) {
        Text(item.name, color = Color.White, fontSize = if (isTvMode) 14.sp else 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // Only a positive durationMs shows the bar. A duration of zero or less means no progress
        // bar is drawn.
        if (item.durationMs > 0) LinearProgressIndicator(progress = { item.progress }, modifier = Modifier.padding(top = 6.dp))
    }
}
