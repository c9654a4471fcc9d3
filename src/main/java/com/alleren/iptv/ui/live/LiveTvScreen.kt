/*
 * Composes the live TV screen from LiveTvViewModel's flows. A header with channel search and a
 * timeline toggle sits above a loading spinner, an error with a retry button, a three-column
 * landscape layout or a portrait layout. The screen itself only holds the options dialog state.
 * Playing a channel goes to onChannelClick, and options, favourites, hiding, category and search
 * changes go to the view model. When showEpgTimeline is set, EpgTimelineView replaces the whole
 * screen. LocalEpgTimeFormat is provided around both branches, so every programme time follows the
 * view model's time format.
 */
package com.alleren.iptv.ui.live

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.model.EpgEntry
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.ui.theme.DarkNavy
import com.alleren.iptv.ui.theme.DividerColor
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.GradientButton
import com.alleren.iptv.ui.theme.LocalDeviceMode
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextMuted
import com.alleren.iptv.ui.theme.TextSecondary

/**
 * Live TV: categories with their channel counts (All first), the channels of the chosen category
 * filtered by the search, and the selected channel's preview with its now/next programme and
 * today's guide. Landscape and TV show three columns, portrait a chip row above the list. A long
 * press on a channel offers adding it to favourites or hiding it; the TV guide shows the timeline.
 */
@Composable
fun LiveTvScreen(
    viewModel: LiveTvViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onChannelClick: (streamId: String, streamUrl: String, name: String) -> Unit
) {
    // collectAsState collects for as long as this composable is composed, whatever the lifecycle
    // state.
    val uiState by viewModel.uiState.collectAsState()
    val timeFormat by viewModel.epgTimeFormat.collectAsState()
    // Holds the channel whose options dialog is open, and null means no dialog. It is kept with
    // plain remember, so a configuration change clears it.
    var optionsChannel by remember { mutableStateOf<LiveStream?>(null) }
    // This is the single play path for the panel and the rows. A null channel does nothing.
    // Otherwise the view model builds the URL from the stream id, and the id, URL and name go to
    // onChannelClick.
    val onChannelPlay: (LiveStream?) -> Unit = { channel ->
        channel?.let { onChannelClick(it.streamId, viewModel.buildStreamUrl(it.streamId), it.name) }
    }
    // The id is looked up in uiState.channels, not in the filtered list. An id with no match
    // leaves optionsChannel null, so no dialog opens. The lambda captures the uiState of the
    // current composition.
    val onOptions: (String?) -> Unit = { id -> optionsChannel = uiState.channels.find { it.streamId == id } }
    // The player screen releases the shared player when it closes: back here, preview the selected channel again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // The player is checked first, so a resume while the preview still holds a player leaves
        // it alone. With no selected channel nothing happens.
        if (viewModel.exoPlayerManager.player == null) uiState.selectedChannel?.let(viewModel::selectChannel)
    }

    // The local is provided above both branches, so the timeline and the list layouts format times
    // the same way.
    CompositionLocalProvider(LocalEpgTimeFormat provides timeFormat) {
        if (uiState.showEpgTimeline) {
            // These flows are collected only while the timeline is shown. The timeline receives
            // filteredChannels, the same list as the channel column.
            val epgData by viewModel.allEpgData.collectAsState()
            val loadingState by viewModel.epgLoadingState.collectAsState()
            // While the timeline is open, system back toggles the timeline off instead of leaving
            // the screen.
            BackHandler(onBack = viewModel::toggleEpgTimeline)
            Box(Modifier.fillMaxSize().background(DarkNavy)) {
                // The current time is read at composition, so the value given to the timeline only
                // advances when this branch recomposes.
                EpgTimelineView(
                    channels = uiState.filteredChannels,
                    epgData = epgData,
                    currentTimeMillis = System.currentTimeMillis(),
                    onProgramClick = {},
                    isLoading = loadingState.isLoading,
                    onBackClick = viewModel::toggleEpgTimeline,
                )
            }
        } else {
            GradientBackground(onBack = onBack) {
                // TV mode always takes the three-column layout below, whatever the orientation.
                // Non-TV layouts start 56dp in from the left and TV starts 8dp in.
                val isTv = LocalDeviceMode.current == DeviceMode.TV
                Column(Modifier.fillMaxSize().padding(start = if (isTv) 8.dp else 56.dp, top = 8.dp, end = 8.dp)) {
                    // The header is composed before the when, so search and the timeline toggle
                    // stay usable during loading and after an error.
                    LiveTvHeader(uiState.searchQuery, viewModel::setSearchQuery, viewModel::toggleEpgTimeline)
                    // The order of the cases matters. While isLoading is true the spinner shows
                    // even if error is set, and an error hides the channel layouts.
                    when {
                        uiState.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = PurplePrimary)
                        }
                        uiState.error != null -> Column(
                            Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // This branch only runs when error is not null. The fallback to ""
                            // only satisfies the type of the property read.
                            Text(text = uiState.error ?: "", color = PurpleLight, fontSize = 14.sp)
                            Spacer(Modifier.height(16.dp))
                            GradientButton(text = stringResource(R.string.retry), onClick = viewModel::loadData)
                        }
                        // Landscape phones and tablets share the TV layout. Only a non-TV device
                        // in portrait gets PortraitLiveTv.
                        isTv || LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE ->
                            LandscapeLiveTv(viewModel, uiState, onChannelPlay, onOptions)
                        else -> PortraitLiveTv(viewModel, uiState, onChannelPlay, onOptions)
                    }
                }
            }
        }
    }

    // The dialog sits outside the provider and both branches, so it can open over either layout.
    // Each action calls the view model and then clears optionsChannel, so one choice closes the
    // dialog. Cancel and dismiss close it without any action.
    optionsChannel?.let { channel ->
        AlertDialog(
            onDismissRequest = { optionsChannel = null },
            title = { Text(channel.name) },
            text = {
                Column {
                    TextButton(onClick = { viewModel.addToFavorites(channel); optionsChannel = null }) {
                        Text(stringResource(R.string.add_to_favorites))
                    }
                    TextButton(onClick = { viewModel.hideChannel(channel); optionsChannel = null }) {
                        Text(stringResource(R.string.hide_channel))
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { optionsChannel = null }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}

@Composable
private fun LiveTvHeader(query: String, onQueryChange: (String) -> Unit, onTimeline: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.nav_live_tv), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the search field fill the width between the title and the timeline
        // button. Every keystroke goes straight to setSearchQuery.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f),
            singleLine = true,
            placeholder = { Text(stringResource(R.string.search_channel), color = TextMuted, fontSize = 13.sp) },
            textStyle = androidx.compose.ui.text.TextStyle(color = Color.White, fontSize = 13.sp)
        )
        TextButton(onClick = onTimeline) { Text(stringResource(R.string.epg_timeline), color = PurpleLight) }
    }
}

/** Three columns: categories, channels (with their scroll indicator), the selected channel's panel. */
@Composable
private fun LandscapeLiveTv(
    viewModel: LiveTvViewModel,
    uiState: LiveTvUiState,
    onChannelPlay: (LiveStream?) -> Unit,
    onOptions: (String?) -> Unit
) {
    // categoryFocus sits on the whole category column. A D-pad left press in a channel row
    // requests it, which moves focus back to the categories.
    val categoryFocus = remember { FocusRequester() }
    // channelListFocus is passed to the category items and to the channel rows. It joins the two
    // columns: D-pad right from a category lands on the selected channel row, or on the first row
    // when nothing is selected.
    val channelListFocus = remember { FocusRequester() }
    // The state is hoisted here so the channel list and the scroll indicator read the same
    // LazyListState.
    val listState = rememberLazyListState()
    val categories = uiState.categoriesWithCount
    Row(Modifier.fillMaxSize()) {
        // The three columns take 24%, 36% and 40% of the width.
        LazyColumn(
            modifier = Modifier.weight(0.24f).fillMaxHeight().background(Color.Black.copy(alpha = 0.3f))
                .focusRequester(categoryFocus),
            contentPadding = PaddingValues(vertical = 4.dp)
        ) {
            // The All entry uses the size of uiState.channels rather than filteredChannels.
            // AllCategoriesItem is built first and then invoked with the LazyItemScope.
            item { AllCategoriesItem(uiState.channels.size, uiState.selectedCategoryId, viewModel::selectCategory, channelListFocus)(this) }
            // ItemKeyAt casts each element to CategoryWithCount and keys it by categoryId.
            // Category ids must therefore be unique, or the LazyColumn throws. ItemNullContentType
            // gives every category a null content type.
            items(
                count = categories.size,
                key = ItemKeyAt({ (it as CategoryWithCount).category.categoryId }, categories),
                contentType = ItemContentTypeAt(ItemNullContentType, categories)
            ) { index ->
                CategoryItemContent(categories, uiState.selectedCategoryId, viewModel::selectCategory, channelListFocus)(this, index)
            }
        }
        // The indicator is drawn over the list's right edge inside the same Box, 3dp wide and full
        // height.
        Box(Modifier.weight(0.36f).fillMaxHeight()) {
            // onFocusLeft requests categoryFocus, so D-pad left in any channel row jumps back to
            // the category column.
            ChannelList(viewModel, uiState, listState, onChannelPlay, onOptions, { categoryFocus.requestFocus() }, channelListFocus)
            ChannelScrollIndicatorContent(
                listState,
                Modifier.align(Alignment.CenterEnd).fillMaxHeight().width(3.dp),
                DividerColor,
                PurplePrimary
            )()
        }
        // The right column shows the panel first. Only when a channel is selected does it add the
        // guide heading and today's entries.
        Column(Modifier.weight(0.4f).fillMaxHeight().padding(start = 8.dp)) {
            SelectedChannelPanel(viewModel, uiState.selectedChannel, onChannelPlay)
            // These flows are collected whether or not a channel is selected, for as long as the
            // landscape layout is composed.
            val todayEntries by viewModel.todayEpgEntries.collectAsState()
            val currentProgram by viewModel.currentProgram.collectAsState()
            if (uiState.selectedChannel != null) {
                Text(stringResource(R.string.program_guide), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(vertical = 6.dp))
                // With a channel selected but no entries for today, a message replaces the list.
                if (todayEntries.isEmpty()) {
                    Text(stringResource(R.string.no_program_info_today), color = TextMuted, fontSize = 12.sp)
                } else {
                    // now is captured once per composition, so every entry receives the same
                    // value. It only advances when this column recomposes.
                    val now = System.currentTimeMillis()
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Entries are addressed by index without keys, so item state follows
                        // position when the list changes.
                        items(todayEntries.size) { index ->
                            with(EpgItemContent(todayEntries, currentProgram, now)) { invoke(index) }
                        }
                    }
                }
            }
        }
    }
}

/** Chips for the categories (All first) above the selected channel's panel and the channel list. */
@Composable
private fun PortraitLiveTv(
    viewModel: LiveTvViewModel,
    uiState: LiveTvUiState,
    onChannelPlay: (LiveStream?) -> Unit,
    onOptions: (String?) -> Unit
) {
    val channelListFocus = remember { FocusRequester() }
    // The portrait chips use plain categories without counts, unlike the landscape column.
    val categories: List<Category> = uiState.categories
    val channels = uiState.filteredChannels
    // The programme and progress maps feed each row's subtitle and progress bar, the same way as
    // in ChannelList.
    val programs by viewModel.channelCurrentPrograms.collectAsState()
    val progress by viewModel.channelEpgProgress.collectAsState()
    // A null selection is ignored, and a real channel goes to selectChannel.
    val onChannelSelected: (LiveStream?) -> Unit = { channel -> channel?.let(viewModel::selectChannel) }
    Column(Modifier.fillMaxSize()) {
        // The preview panel appears only once a channel is selected, which pushes the chips and
        // the list down.
        if (uiState.selectedChannel != null) SelectedChannelPanel(viewModel, uiState.selectedChannel, onChannelPlay)
        LazyRow(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
            item {
                // The All chip counts as selected while selectedCategoryId is null, and tapping it
                // sends null back.
                PortraitCategoryChip(stringResource(R.string.all_categories), uiState.selectedCategoryId == null) {
                    viewModel.selectCategory(null)
                }
            }
            // Chips are keyed by categoryId, with each element cast to Category. The tapped chip's
            // categoryId goes to selectCategory.
            items(
                count = categories.size,
                key = PortraitLiveTvCategoryItemKey({ (it as Category).categoryId }, categories),
                contentType = PortraitLiveTvCategoryContentType(PortraitLiveTvCategoryNullContentType, categories)
            ) { index ->
                PortraitLiveTvCategoryItem(categories, uiState) { viewModel.selectCategory(it.categoryId) }(this, index)
            }
        }
        // The long-press hint stays visible even when no channel matches.
        Text(stringResource(R.string.long_press_hint), color = TextMuted, fontSize = 11.sp, modifier = Modifier.padding(4.dp))
        if (channels.isEmpty()) {
            Text(stringResource(R.string.no_channel_found), color = TextSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
        } else {
            // This list has its own default scroll state and no scroll indicator.
            LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by streamId. onFocusLeft is an empty lambda here, so a D-pad left
                // press in portrait is consumed by the row and moves nothing.
                items(
                    count = channels.size,
                    key = PortraitLiveTvChannelItemKey({ (it as LiveStream).streamId }, channels),
                    contentType = PortraitLiveTvChannelContentType(PortraitLiveTvChannelNullContentType, channels)
                ) { index ->
                    LiveChannelItemContent(
                        channels, channels[index], uiState.selectedChannel?.streamId, programs, progress,
                        onChannelSelected, onChannelPlay, onOptions, {}, channelListFocus
                    )()
                }
            }
        }
    }
}

/**
 * Builds the landscape channel column: the hint, then either the empty message or the keyed
 * channel rows that scroll with the caller's listState.
 */
@Composable
private fun ChannelList(
    viewModel: LiveTvViewModel,
    uiState: LiveTvUiState,
    listState: androidx.compose.foundation.lazy.LazyListState,
    onChannelPlay: (LiveStream?) -> Unit,
    onOptions: (String?) -> Unit,
    onFocusLeft: () -> Unit,
    channelListFocus: FocusRequester
) {
    // The list is filteredChannels, so the number in each row is its position in the filtered
    // list. The first search hit shows 1.
    val channels = uiState.filteredChannels
    val programs by viewModel.channelCurrentPrograms.collectAsState()
    val progress by viewModel.channelEpgProgress.collectAsState()
    // Like in portrait, a null selection is dropped and a real channel goes to selectChannel.
    val onChannelSelected: (LiveStream?) -> Unit = { channel -> channel?.let(viewModel::selectChannel) }
    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.long_press_hint), color = TextMuted, fontSize = 11.sp, modifier = Modifier.padding(4.dp))
        if (channels.isEmpty()) {
            Text(stringResource(R.string.no_channel_found), color = TextSecondary, fontSize = 14.sp, modifier = Modifier.padding(16.dp))
        } else LazyColumn(Modifier.fillMaxSize(), state = listState) {
            // IndexedItemKeyAt ignores the index and keys each row by streamId, so duplicate
            // stream ids would break the LazyColumn.
            items(
                count = channels.size,
                key = IndexedItemKeyAt({ _, it -> (it as LiveStream).streamId }, channels),
                contentType = NullContentTypeAt(channels)
            ) { index ->
                LiveChannelItemContent(
                    channels, channels[index], uiState.selectedChannel?.streamId, programs, progress,
                    onChannelSelected, onChannelPlay, onOptions, onFocusLeft, channelListFocus
                )()
            }
        }
    }
}

/** The selected channel's preview with its now/next programme; pressing it plays the channel. */
@Composable
private fun SelectedChannelPanel(viewModel: LiveTvViewModel, channel: LiveStream?, onChannelPlay: (LiveStream?) -> Unit) {
    // Both programme flows belong to the view model as a whole and are not keyed by the channel
    // argument.
    val currentProgram by viewModel.currentProgram.collectAsState()
    val nextProgram by viewModel.nextProgram.collectAsState()
    // The lifecycle state is observed so the view's update block runs again when the screen
    // resumes.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // The box keeps a 16:9 ratio, so a 400dp-wide panel is 225dp high. A tap plays the channel,
    // and with no channel onChannelPlay receives null and does nothing.
    Box(
        Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)).background(Color.Black)
            .clickable { onChannelPlay(channel) },
        contentAlignment = Alignment.Center
    ) {
        if (channel != null) {
            // Keying by streamId discards the PlayerView when the channel changes and builds a
            // fresh one.
            key(channel.streamId) {
                // The controller is hidden, so the view only shows frames. Outside RESUMED the
                // update leaves the view's player as it is. A missing player, or a value that is
                // not a Player, binds null.
                AndroidView(
                    factory = { PlayerView(it).apply { useController = false } },
                    // Bound again on resume, when LiveTvScreen may have replaced the player that the full-screen player released.
                    update = { if (lifecycleState == Lifecycle.State.RESUMED) it.player = viewModel.exoPlayerManager.player as? Player },
                    modifier = Modifier.fillMaxSize()
                )
            }
        } else {
            Text(stringResource(R.string.no_channel_found), color = TextMuted, fontSize = 12.sp)
        }
    }
    // The name and the now/next lines sit under the preview and also play the channel on tap. This
    // column is absent without a channel.
    if (channel != null) Column(Modifier.fillMaxWidth().clickable { onChannelPlay(channel) }) {
        Text(channel.name, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
        ProgramLine(stringResource(R.string.now_playing), currentProgram)
        ProgramLine(stringResource(R.string.next_program), nextProgram)
    }
}

/**
 * Builds one labelled line, either the programme's title with its time range or a no-information
 * message.
 */
@Composable
private fun ProgramLine(label: String, program: EpgEntry?) {
    Row(Modifier.padding(vertical = 2.dp)) {
        Text("$label: ", color = PurpleLight, fontSize = 12.sp)
        if (program != null) {
            // weight(1f, fill = false) lets a long title shrink instead of pushing the time off
            // the row, while a short title only takes the width it needs.
            Text(program.title, color = Color.White, fontSize = 12.sp, modifier = Modifier.weight(1f, fill = false))
            // The time range follows LocalEpgTimeFormat, for example "  20:00 - 21:00".
            Text("  ${formatEpgTime(program.startTime, program.endTime)}", color = TextMuted, fontSize = 12.sp)
        } else {
            // A null entry shows the no-information text after the label.
            Text(stringResource(R.string.no_program_info), color = TextMuted, fontSize = 12.sp)
        }
    }
}
