/*
 * Suspending action that animates the list scroll to the item index fixed at construction.
 */
package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyListState

class TvFormScrollTask(
    private val listState: LazyListState,
    private val itemIndex: Int
) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(itemIndex)
    }
}
