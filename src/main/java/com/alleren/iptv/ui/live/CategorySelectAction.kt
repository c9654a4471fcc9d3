/*
 * Binds a category to the selection callback as a no-argument function that reports that
 * category's id.
 */
package com.alleren.iptv.ui.live

/** Selecciona la categoría del elemento pulsado. */
internal class CategorySelectAction(
    internal val onCategorySelected: (categoryId: String?) -> Unit,
    internal val catWithCount: CategoryWithCount,
) : Function0<Unit> {
    override fun invoke() {
        onCategorySelected(catWithCount.category.categoryId)
    }
}
