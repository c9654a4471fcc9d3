/*
 * Pairs a category with an integer count as one immutable value.
 */
package com.alleren.iptv.ui.live

import com.alleren.iptv.domain.model.Category

data class CategoryWithCount(
    val category: Category,
    val count: Int
)
