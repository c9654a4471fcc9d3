/*
 * Renders the watch-history entry at an index as a RecentlyWatchedCard whose click passes that
 * entry to the callback.
 */
package com.alleren.iptv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.alleren.iptv.domain.model.WatchHistoryItem

class RecentlyWatchedItem<T>(
    private val items: List<T>,
    private val isTvMode: Boolean,
    private val onItemClick: Function1<WatchHistoryItem, Unit>
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int
  ) {
    // Elements must be WatchHistoryItem; any other type fails this cast with ClassCastException.
    val item: WatchHistoryItem = items[index] as WatchHistoryItem
    RecentlyWatchedCard(item = item, isTvMode = isTvMode, onClick = remember(item, onItemClick) {
      { onItemClick.invoke(item) }
    })
  }
}
