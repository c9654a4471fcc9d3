/*
 * Click handler that sends its category's id to the selection callback.
 */
package com.alleren.iptv.ui.series

import com.alleren.iptv.ui.live.CategoryWithCount

internal class CategoryClickAction(
    private val onCategorySelected: (String) -> Unit,
    private val catWithCount: CategoryWithCount,
) : () -> Unit {
    override fun invoke() {
        onCategorySelected(catWithCount.category.categoryId)
    }
}
