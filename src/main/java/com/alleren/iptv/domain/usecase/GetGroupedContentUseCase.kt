/*
 * Groups items by the category id each one reports, looking categories up by id; invoke keys the
 * groups by Category and groupByCategory by category name.
 */
package com.alleren.iptv.domain.usecase

import com.alleren.iptv.domain.model.Category

import javax.inject.Inject

class GetGroupedContentUseCase @Inject constructor() {

    operator fun <T> invoke(
        items: List<T>,
        categories: List<Category>,
        categoryIdSelector: (T) -> String
    ): Map<Category, List<T>> {
        // If two categories share an id, associateBy keeps the last one.
        val categoryMap = categories.associateBy { it.categoryId }
        return items.groupBy { item ->
            val categoryId = categoryIdSelector(item)
            // Unknown category ids get a placeholder category named after the id
            categoryMap[categoryId] ?: Category(categoryId = categoryId, categoryName = categoryId)
        }
    }

    fun <T> groupByCategory(
        items: List<T>,
        categories: List<Category>,
        categoryIdSelector: (T) -> String
    ): Map<String, List<T>> {
        val categoryMap = categories.associateBy { it.categoryId }
        return items.groupBy { item ->
            val categoryId = categoryIdSelector(item)
            // Ids missing from categories fall back to the raw id, and categories sharing a name
            // merge into one list.
            categoryMap[categoryId]?.categoryName ?: categoryId
        }
    }
}
