package com.alleren.iptv.ui.series

import androidx.compose.runtime.Composable

// Sidebar row shared with the movies screen: the name, with its count when given.
@Composable
internal fun CategoryItem(title: String, count: Int?, isSelected: Boolean, onClick: () -> Unit) =
    com.alleren.iptv.ui.vod.CategoryItem(title, count, isSelected, onClick)
