/*
 * Renders the video-on-demand browsing screen: a background image, a category sidebar with a
 * search field, a sortable grid of titles and a detail dialog for the chosen title. VodScreen
 * collects the view model's uiState and picks a loading, error or content view from it. Every user
 * action goes back to the view model as a call (selectCategory, setSearchQuery, setSortOrder,
 * selectVod, fetchVodDetails), and the screen redraws from the state that comes back. The
 * selectedVod field in that state alone decides whether the detail dialog is shown. Column counts,
 * paddings, font sizes and sidebar widths switch on LocalDeviceMode between TV and other devices.
 */
package com.alleren.iptv.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.domain.model.VodStream
import com.alleren.iptv.ui.components.CategoryNameFormatter
import com.alleren.iptv.ui.components.SortOrderSelector
import com.alleren.iptv.ui.theme.AppGradients
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.DarkNavyLight
import com.alleren.iptv.ui.theme.GradientButton
import com.alleren.iptv.ui.theme.LocalDeviceMode
import com.alleren.iptv.ui.theme.PurpleGlow
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextSecondary

/**
 * Entry point for the screen. A null onBack hides the back button, and the default onPlayVod does
 * nothing, so a caller that omits it gets no playback. Choosing a card calls selectVod and also
 * fetchVodDetails with its streamId. Closing the dialog and pressing play both clear the selection
 * with selectVod(null); play then calls onPlayVod with the stream id, the container extension or
 * "mp4" when it is null, the name and the poster URL.
 */
@Composable
fun VodScreen(
    viewModel: VodViewModel = hiltViewModel(),
    onBack: (() -> Unit)? = null,
    onPlayVod: (streamId: String, extension: String, title: String, posterUrl: String?) -> Unit = { _, _, _, _ -> }
) {
    // Delegated state, so each new uiState emission recomposes the whole screen with a fresh
    // snapshot.
    val uiState by viewModel.uiState.collectAsState()

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Box stacks its children in order, so the background image is drawn first and everything
        // after it lies on top.
        Image(
            painter = painterResource(id = R.drawable.bg_live),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // A 40% black scrim over the background keeps white text readable on any part of the
        // image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
        )

        // Back button for mobile
        if (onBack != null && LocalDeviceMode.current != DeviceMode.TV) {
            // Shown only when onBack is given and the device is not a TV. The zIndex of 10 lifts
            // it above the content that the same Box draws later; without it the sidebar would
            // cover the button.
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 8.dp)
                    .zIndex(10f)
                    .size(40.dp)
                    .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(20.dp))
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.cd_back),
                    tint = Color.White,
                    modifier = Modifier.size(20.dp)
                )
            }
        }

        when {
            // Loading is checked before error, so while isLoading is true the spinner shows even
            // if an error is also set.
            uiState.isLoading -> LoadingState()
            // The !! relies on the branch condition having just seen a non-null error. Retry calls
            // loadData again, which moves the screen back through whatever loading state the view
            // model sets.
            uiState.error != null -> ErrorState(uiState.error!!, onRetry = viewModel::loadData)
            else -> VodContent(
                uiState,
                viewModel::selectCategory,
                viewModel::setSearchQuery,
                viewModel::setSortOrder,
                onVodSelected = {
                    viewModel.selectVod(it)
                    viewModel.fetchVodDetails(it.streamId)
                },
                onPlayVod = onPlayVod
            )
        }
    }

    // VOD detail dialog
    uiState.selectedVod?.let { vod ->
        VodDetailDialog(
            vod = vod,
            onDismiss = { viewModel.selectVod(null) },
            onPlay = {
                viewModel.selectVod(null)
                onPlayVod(vod.streamId, vod.containerExtension ?: "mp4", vod.name, vod.posterUrl)
            }
        )
    }
}

/**
 * Splits the width into a sidebar and a grid. The weights always sum to 1: 0.25 and 0.75 on TV,
 * 0.2 and 0.8 otherwise. It only forwards callbacks and holds no state, except the local
 * search-enabled flag.
 */
@Composable
private fun VodContent(
    uiState: VodUiState,
    onCategorySelected: (String?) -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onSortOrderChanged: (SortOrder) -> Unit,
    onVodSelected: (VodStream) -> Unit,
    onPlayVod: (String, String, String, String?) -> Unit
) {
    val deviceMode = LocalDeviceMode.current
    val isTvMode = deviceMode == DeviceMode.TV

    Row(
        modifier = Modifier.fillMaxSize()
    ) {
        // Category sidebar
        Column(
            modifier = Modifier
                .weight(if (isTvMode) 0.25f else 0.2f)
                .fillMaxHeight()
                .background(Color.Black.copy(alpha = 0.4f))
                .border(1.dp, Color.White.copy(alpha = 0.1f))
        ) {
            // Logo
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                contentAlignment = Alignment.Center
            ) {
                // The logo is fitted into a 36dp-high slot, so its width follows the image's
                // aspect ratio.
                Image(
                    painter = painterResource(id = R.drawable.mp5_logo),
                    contentDescription = "Z5MP",
                    modifier = Modifier.height(36.dp),
                    contentScale = ContentScale.Fit
                )
            }

            // VOD search field — always visible but disabled until the user clicks on it
            var searchEnabled by remember { mutableStateOf(false) }
            // searchEnabled is remembered per composition, and nothing here sets it back to false.
            // Once tapped, the field stays enabled until this composable leaves the composition.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
            ) {
                // The value comes from uiState and edits go straight to onSearchQueryChanged, so
                // the text shown is always what the view model holds. The disabled colours repeat
                // the enabled ones, so a query typed earlier still reads in white while the field
                // is disabled.
                OutlinedTextField(
                    value = uiState.searchQuery,
                    onValueChange = onSearchQueryChanged,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = searchEnabled,
                    textStyle = androidx.compose.ui.text.TextStyle(
                        color = Color.White,
                        fontSize = 13.sp
                    ),
                    placeholder = {
                        Text(
                            text = stringResource(R.string.search),
                            color = TextSecondary,
                            fontSize = 13.sp
                        )
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        disabledTextColor = Color.White,
                        cursorColor = Color(0xFF42A5F5),
                        focusedBorderColor = Color(0xFF42A5F5),
                        unfocusedBorderColor = Color(0xFF1E3A5F),
                        disabledBorderColor = Color(0xFF1E3A5F),
                        disabledPlaceholderColor = Color(0xFF8899AA)
                    )
                )

                // Transparent overlay to intercept click and enable the field
                if (!searchEnabled) {
                    // matchParentSize covers the text field without changing the Box's measured
                    // size. A disabled field does not react to clicks, so this overlay is the only
                    // thing here that turns the field on.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clickable { searchEnabled = true }
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // fillMaxSize inside the Column takes only the height left below the logo, search
            // field and spacer, so the category list scrolls within the sidebar.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)
            ) {
                // Recently Added category
                item {
                    // These sentinel ids are compared against selectedCategoryId, so they must
                    // match exactly what the view model stores. null means all categories here.
                    CategoryItem(
                        name = stringResource(R.string.recently_added),
                        isSelected = uiState.selectedCategoryId == VodViewModel.RECENTLY_ADDED_ID,
                        onClick = { onCategorySelected(VodViewModel.RECENTLY_ADDED_ID) }
                    )
                }

                // null stands for all categories, and the header falls back to the same title when
                // no category name is set.
                item {
                    // All categories
                    CategoryItem(
                        name = stringResource(R.string.all_categories_title),
                        isSelected = uiState.selectedCategoryId == null,
                        onClick = { onCategorySelected(null) }
                    )
                }

                // Rows are built by index from categoriesWithCount. Each row is marked selected
                // when its categoryId equals selectedCategoryId, and its count is passed in so it
                // appears after the name.
                items(uiState.categoriesWithCount.size) { index ->
                    val item = uiState.categoriesWithCount[index]
                    CategoryItem(
                        name = item.category.categoryName,
                        count = item.count,
                        isSelected = item.category.categoryId == uiState.selectedCategoryId,
                        onClick = { onCategorySelected(item.category.categoryId) }
                    )
                }
            }
        }

        // Movie grid
        Column(
            modifier = Modifier
                .weight(if (isTvMode) 0.75f else 0.8f)
                .fillMaxHeight()
                .background(Color.Black.copy(alpha = 0.2f))
        ) {
            // Header: category name + sort
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.3f))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The recently-added sentinel is checked first because it has no real category
                // name. Otherwise selectedCategoryName is used, and a null name shows the
                // all-categories title.
                Text(
                    text = when {
                        uiState.selectedCategoryId == VodViewModel.RECENTLY_ADDED_ID ->
                            stringResource(R.string.recently_added)
                        else -> uiState.selectedCategoryName ?: stringResource(R.string.all_categories_title)
                    },
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // This weighted spacer takes all the free width, which pushes the sort selector to
                // the right edge of the header.
                Spacer(modifier = Modifier.weight(1f))
                SortOrderSelector(uiState.sortOrder, onSortOrderChanged)
            }

            // The grid always receives the already filtered and sorted list from state and does no
            // filtering of its own.
            VodGrid(uiState.filteredStreams, onVodSelected = onVodSelected)
        }
    }
}

/**
 * One sidebar row. A null count shows the name alone. Selection and focus decide the styling:
 * selection wins for the fill and text colour, and focus adds a glow ring on top of either.
 */
@Composable
internal fun CategoryItem(
    name: String,
    count: Int? = null,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val deviceMode = LocalDeviceMode.current
    val isTvMode = deviceMode == DeviceMode.TV
    // Updated by onFocusChanged below, so D-pad or keyboard focus restyles the row without any
    // view model call.
    var isFocused by remember { mutableStateOf(false) }

    val bgColor = when {
        isFocused && !isSelected -> PurpleGlow
        isSelected -> DarkNavyLight
        else -> Color.Transparent
    }
    // A focused row that is not selected gets PurpleLight, a selected row is white whether or not
    // it has focus, and every other row uses TextSecondary.
    val textColor = when {
        isFocused && !isSelected -> PurpleLight
        isSelected -> Color.White
        else -> TextSecondary
    }

    // Either state makes the text SemiBold, so a focused but unselected row is bold as well.
    val isHighlighted = isSelected || isFocused
    val itemShape = RoundedCornerShape(6.dp)

    // Modifier order matters here. Shadow and border come before clip, so the shadow is not cut
    // off. Paint and background come after clip, so they follow the rounded shape. clickable and
    // the focus modifiers come before the inner padding, so the padded area responds too.
    // onFocusChanged sits before focusable so it can observe that node's focus.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .then(
                if (isFocused) {
                    // The focus ring is a 6dp purple shadow plus a 1dp border at 60% alpha, both
                    // on the rounded 6dp shape.
                    Modifier
                        .shadow(elevation = 6.dp, shape = itemShape, spotColor = PurpleGlow)
                        .border(1.dp, PurplePrimary.copy(alpha = 0.6f), itemShape)
                } else Modifier
            )
            .clip(itemShape)
            .then(
                if (isSelected) {
                    // A selected row stretches a drawable over its bounds at 85% alpha in place of
                    // a gradient.
                    Modifier.paint(
                        painter = painterResource(id = R.drawable.channel_selected_bg),
                        contentScale = ContentScale.FillBounds,
                        alpha = 0.85f // Slight transparency
                    )
                } else {
                    // A focused, unselected row gets a glow, dark, glow horizontal gradient. Every
                    // other row uses the shared theme gradient.
                    Modifier.background(
                        if (isFocused) Brush.horizontalGradient(
                            listOf(PurpleGlow, Color(0xFF1E1545).copy(alpha = 0.6f), PurpleGlow)
                        ) else AppGradients.categoryItemBackground
                    )
                }
            )
            .then(
                if (isTvMode && isSelected) Modifier.drawBehind {
                    // Only on TV, a selected row gets a 3dp purple bar down its left edge at full
                    // height. It is drawn behind the content, so the text stays on top.
                    drawRect(PurplePrimary, Offset.Zero, Size(3.dp.toPx(), size.height))
                } else Modifier
            )
            .clickable(onClick = onClick)
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .padding(
                start = if (isTvMode) 14.dp else 12.dp,
                end = if (isTvMode) 14.dp else 12.dp,
                top = if (isTvMode) 13.dp else 10.dp,
                bottom = if (isTvMode) 13.dp else 10.dp
            )
    ) {
        // The name is formatted first and the count is appended after, so a count of 12 gives
        // "<formatted name> (12)".
        val formattedName = CategoryNameFormatter.format(name)
        val displayText = if (count != null) {
            "$formattedName ($count)"
        } else {
            formattedName
        }
        // One line at most. On TV softWrap is off, so long names run on and basicMarquee scrolls
        // them: 2000ms before the first pass, 1200ms between passes, 30dp per second, and
        // Int.MAX_VALUE iterations so it keeps going. On mobile the marquee modifier is applied
        // too.
        Text(
            text = displayText,
            color = textColor,
            fontSize = if (isTvMode) 14.sp else 13.sp,
            fontWeight = if (isHighlighted) FontWeight.SemiBold else FontWeight.Normal,
            letterSpacing = if (isTvMode) 0.3.sp else 0.sp,
            maxLines = 1,
            softWrap = !isTvMode, // TV: marquee. Mobile: wrap.
            modifier = Modifier.basicMarquee(
                iterations = Int.MAX_VALUE,
                repeatDelayMillis = 1200,
                initialDelayMillis = 2000,
                velocity = 30.dp
            )
        )
    }
}

/**
 * An empty list shows the no-movie message and returns early, so no grid is composed at all.
 */
@Composable
private fun VodGrid(
    streams: List<VodStream>,
    onVodSelected: (VodStream) -> Unit
) {
    if (streams.isEmpty()) {
        EmptyState(stringResource(R.string.no_movie_found))
        return
    }

    val deviceMode = LocalDeviceMode.current
    val isTvMode = deviceMode == DeviceMode.TV
    // TV: 4 columns, Mobile: 5 columns
    val columns = if (isTvMode) 4 else 5
    // Worked example: on TV, 4 columns with 6dp gaps and 8dp padding give each cell (width − 16dp
    // − 18dp) / 4. On mobile, 5 columns with 8dp gaps and 12dp padding give (width − 24dp − 32dp)
    // / 5.
    val cellSpacing = if (isTvMode) 6.dp else 8.dp
    val padding = if (isTvMode) 8.dp else 12.dp

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(padding),
        verticalArrangement = Arrangement.spacedBy(cellSpacing),
        horizontalArrangement = Arrangement.spacedBy(cellSpacing)
    ) {
        // The cells are added by vodGridItems, which receives the same selection callback that
        // VodScreen wires to selectVod and fetchVodDetails.
        vodGridItems(streams, onVodSelected)
    }
}

/**
 * Grid card for one title. The poster appears only when posterUrl is neither null nor empty;
 * otherwise the card starts with the title. A poster is cropped to 120dp high with only the top
 * corners rounded to match the card.
 */
@Composable
private fun VodCard(vod: VodStream, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = CardSurface)
    ) {
        Column {
            // Poster
            if (!vod.posterUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = vod.posterUrl,
                    contentDescription = vod.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
                    contentScale = ContentScale.Crop
                )
            }

            // The title keeps at most two lines and ends in an ellipsis, so cards with long names
            // keep a bounded height.
            Column(modifier = Modifier.padding(10.dp)) {
                Text(
                    text = vod.name,
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                Spacer(modifier = Modifier.height(4.dp))

                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Year and rating each appear only when non-null, side by side 6dp apart. With
                    // neither present the row is empty.
                    vod.year?.let { year ->
                        Text(text = year, color = TextSecondary, fontSize = 11.sp)
                    }
                    vod.rating?.let { rating ->
                        Text(
                            text = "⭐ $rating",
                            color = Color(0xFFFFD700),
                            fontSize = 11.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Compose Dialog calls onDismissRequest on back press or a tap outside, and here that only clears
 * the selection. The card container is transparent, which leaves the look to VodDetailContent.
 */
@Composable
private fun VodDetailDialog(
    vod: VodStream,
    onDismiss: () -> Unit,
    onPlay: () -> Unit
) {
    androidx.compose.ui.window.Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent)
        ) {
            VodDetailContent(vod = vod, onDismiss = onDismiss, onPlay = onPlay)
        }
    }
}

@Composable
private fun LoadingState() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A spinner centred in the full area replaces both the sidebar and the grid while loading.
        CircularProgressIndicator(color = PurplePrimary)
    }
}

/**
 * Shows the error message above a retry button. It fills the whole area, so the sidebar is hidden
 * until a reload succeeds.
 */
@Composable
private fun ErrorState(message: String, onRetry: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = message, color = PurplePrimary, fontSize = 14.sp)
            Spacer(modifier = Modifier.height(16.dp))
            GradientButton(text = stringResource(R.string.retry), onClick = onRetry)
        }
    }
}

@Composable
private fun EmptyState(message: String) {
    // Centred message used when the filtered list is empty. It fills only the grid column, so the
    // sidebar stays usable for choosing another category.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = message, color = TextSecondary, fontSize = 14.sp)
    }
}
