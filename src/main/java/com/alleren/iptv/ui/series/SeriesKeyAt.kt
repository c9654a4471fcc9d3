/*
 * Maps a list index to the key of the series at that position.
 */
package com.alleren.iptv.ui.series

import com.alleren.iptv.domain.model.Series

internal class SeriesKeyAt(private val key: (Series) -> Any, private val series: List<Series>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(series[index])
}
