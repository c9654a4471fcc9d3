/*
 * Renders the real category at a given index of a mixed item list, with its name, count and
 * selection state.
 */
package com.alleren.iptv.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alleren.iptv.ui.live.CategoryWithCount

internal class SeriesCategoryItemContent(
    private val items: List<Any?>,
    private val uiState: SeriesUiState,
    private val onCategorySelected: (String) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The cast throws if the item at index is not a CategoryWithCount, so only category
        // indexes may be sent here.
        val catWithCount = items[index] as CategoryWithCount
        val categoryName = catWithCount.category.categoryName
        val count = catWithCount.count
        val isSelected = catWithCount.category.categoryId == uiState.selectedCategoryId
        // Keyed on both the item and the callback, so a new CategoryClickAction is built only when
        // either one changes.
        val onClick = remember(catWithCount, onCategorySelected) { CategoryClickAction(onCategorySelected, catWithCount) }
        CategoryItem(categoryName, count, isSelected, onClick)
    }
}
