/*
 * Renders the "all categories" entry of the lazy category list. It is selected when no category id
 * is set, and it shows the size of the whole series list.
 */
package com.alleren.iptv.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alleren.iptv.R

internal class AllCategoriesItem(
    private val uiState: SeriesUiState,
    private val onCategorySelected: (String?) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val title = stringResource(R.string.all_categories)
        // Uses the full seriesList, not filteredSeries.
        val count = uiState.seriesList.size
        val isSelected = uiState.selectedCategoryId == null
        // A null category id clears the category filter
        val onClick: () -> Unit = remember(onCategorySelected) { { onCategorySelected(null) } }
        CategoryItem(title, count, isSelected, onClick)
    }
}
