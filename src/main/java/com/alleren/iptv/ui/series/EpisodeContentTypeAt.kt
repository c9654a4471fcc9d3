/*
 * Adapts a per-episode content-type function into a lookup by index over a fixed episode list.
 */
package com.alleren.iptv.ui.series

import com.alleren.iptv.domain.model.Episode

internal class EpisodeContentTypeAt(private val contentType: (Episode) -> Any?, private val items: List<Episode>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
