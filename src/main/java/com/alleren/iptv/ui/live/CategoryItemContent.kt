/*
 * Renders one category row of a lazy list. It reads the CategoryWithCount at the given index and
 * marks the row selected when its id matches selectedCategoryId. It then passes CategoryItem a
 * click action that is cached across recompositions.
 */
package com.alleren.iptv.ui.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.cache
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester

/** Contenido de cada categoría de la lista, con su número de canales. */
class CategoryItemContent(
    internal val items: List<*>,
    internal val selectedCategoryId: String?,
    internal val onCategorySelected: (categoryId: String?) -> Unit,
    internal val channelListFocus: FocusRequester,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val composer = currentComposer
        // The cast throws ClassCastException if the element at this index is not a
        // CategoryWithCount.
        val catWithCount = items[index] as CategoryWithCount
        val categoryName = catWithCount.category.categoryName
        val count = catWithCount.count
        val isSelected = catWithCount.category.categoryId == selectedCategoryId
        // El callback se recuerda mientras no cambien la categoría ni onCategorySelected.
        val callbackChanged = composer.changed(onCategorySelected)
        // A new CategorySelectAction is built only when this row's item or the callback differs
        // from the previous composition; otherwise the cached action is reused.
        val onClick = composer.cache(composer.changed(catWithCount) or callbackChanged) {
            CategorySelectAction(onCategorySelected, catWithCount)
        }
        CategoryItem(categoryName, count, isSelected, onClick, channelListFocus)
    }
}
