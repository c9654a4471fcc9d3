/*
 * Renders one series of a lazy grid as a poster card, looked up by index. It passes the poster
 * URL, name and rating, and reports the selected series on click.
 */
package com.alleren.iptv.ui.series

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.alleren.iptv.domain.model.Series
import com.alleren.iptv.ui.components.PosterCard

internal class SeriesGridItemContent(
    private val series: List<Series>,
    private val onSeriesSelected: (Series) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = series[index]
        PosterCard(
            item.posterUrl,
            item.name,
            item.rating,
            remember(onSeriesSelected, item) { { onSeriesSelected(item) } }
        )
    }
}
