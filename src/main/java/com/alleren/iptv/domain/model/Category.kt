/*
 * Holds a category's id and name; parentId stays null unless one is given.
 */
package com.alleren.iptv.domain.model

data class Category(
    val categoryId: String,
    val categoryName: String,
    val parentId: String? = null
)
