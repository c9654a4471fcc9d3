/*
 * Draws a scrollable row of season tabs between two vertical spacers as one lazy-list item. The
 * caller supplies the selected index and the series info. Clicking a tab only reports its index
 * through onSeasonSelected. The highlight therefore moves only when the caller passes a new
 * selectedSeasonIndex.
 */
package com.alleren.iptv.ui.series

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.alleren.iptv.domain.model.SeriesInfo
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextSecondary

internal class SeasonTabsItem(
    private val selectedSeasonIndex: Int,
    private val seriesInfo: SeriesInfo,
    private val onSeasonSelected: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(10.dp))
        ScrollableTabRow(
            selectedTabIndex = selectedSeasonIndex,
            containerColor = CardSurface,
            contentColor = Color.White,
            edgePadding = 0.dp
        ) {
            // Tab positions follow the order of seriesInfo.seasons, so the reported index is the
            // season's position in that list. For example, clicking the third tab calls
            // onSeasonSelected(2).
            seriesInfo.seasons.forEachIndexed { index, season ->
                Tab(
                    selected = index == selectedSeasonIndex,
                    onClick = remember(onSeasonSelected, index) { { onSeasonSelected(index) } },
                    text = { Text(text = season.name) },
                    selectedContentColor = PurplePrimary,
                    unselectedContentColor = TextSecondary
                )
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}
