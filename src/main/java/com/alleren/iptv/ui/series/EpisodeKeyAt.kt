/*
 * Adapts a per-episode key function into a lookup by index over fixed items.
 */
package com.alleren.iptv.ui.series

import com.alleren.iptv.domain.model.Episode

internal class EpisodeKeyAt(private val key: (Episode) -> Any, private val items: List<Episode>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
