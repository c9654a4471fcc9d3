/*
 * Adapts a span function that takes a series into the index-based span lookup a lazy grid asks
 * for. It resolves each index against the fixed series list.
 */
package com.alleren.iptv.ui.series

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.alleren.iptv.domain.model.Series

internal class SeriesSpanAt(
    private val span: (LazyGridItemSpanScope, Series) -> GridItemSpan,
    private val series: List<Series>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(lazyGridItemSpanScope, series[index])
}
