/*
 * Draws one category chip for a lazy list item. It reads the item at index as a Category, formats
 * its name and marks it selected when its id equals uiState.selectedCategoryId.
 */
package com.alleren.iptv.ui.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alleren.iptv.domain.model.Category
import com.alleren.iptv.ui.components.CategoryNameFormatter

internal class PortraitLiveTvCategoryItem(
    private val items: List<Any?>,
    private val uiState: LiveTvUiState,
    private val onCategorySelected: (Category) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An item that is not a Category fails this cast with ClassCastException.
        val category = items[index] as Category
        val categoryName = CategoryNameFormatter.format(category.categoryName)
        val isSelected = category.categoryId == uiState.selectedCategoryId
        // Keyed on category and callback, so recompositions keep the same click lambda unless
        // either changes.
        val onClick = remember(category, onCategorySelected) {
            { onCategorySelected(category) }
        }

        PortraitCategoryChip(
            categoryName,
            isSelected,
            onClick
        )
    }
}
