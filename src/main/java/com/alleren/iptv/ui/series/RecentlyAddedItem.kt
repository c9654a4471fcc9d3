/*
 * Renders the recently-added pseudo-category entry. It is selected when the selected id equals
 * SeriesViewModel.RECENTLY_ADDED_ID, and clicking it sends that id to the callback.
 */
package com.alleren.iptv.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

internal class RecentlyAddedItem(private val uiState: SeriesUiState, private val onCategorySelected: (String) -> Unit) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val title = stringResource(R.string.recently_added)
        // The count is only shown while the recently added pseudo-category is selected
        val count: Int? =
            if (uiState.selectedCategoryId == SeriesViewModel.RECENTLY_ADDED_ID) uiState.filteredSeries.size else null
        // Uses the same test as the count. For example, with a null selected id the count is null
        // and isSelected is false.
        val isSelected = uiState.selectedCategoryId == SeriesViewModel.RECENTLY_ADDED_ID
        // Because remember is keyed on the callback, the same click lambda is kept across
        // recompositions until the callback changes.
        val onClick: () -> Unit = remember(onCategorySelected) { { onCategorySelected(SeriesViewModel.RECENTLY_ADDED_ID) } }
        CategoryItem(title, count, isSelected, onClick)
    }
}
