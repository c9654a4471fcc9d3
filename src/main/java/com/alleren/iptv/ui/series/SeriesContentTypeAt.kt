/*
 * Maps a list index to the content type of the series at that position.
 */
package com.alleren.iptv.ui.series

import com.alleren.iptv.domain.model.Series

internal class SeriesContentTypeAt(private val contentType: (Series) -> Any?, private val series: List<Series>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(series[index])
}
