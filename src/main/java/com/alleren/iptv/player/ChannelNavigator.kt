/*
 * Keeps a position in a list and steps through it, wrapping at both ends. setItems resets the
 * position to the first item, or to -1 when the list is empty.
 */
package com.alleren.iptv.player

import javax.inject.Inject

class ChannelNavigator<T> @Inject constructor() {

    private var items: List<T> = emptyList()
    private var currentIndex: Int = -1

    fun setItems(items: List<T>) {
        this.items = items
        this.currentIndex = if (items.isEmpty()) -1 else 0
    }

    fun setCurrent(index: Int) {
        if (items.isEmpty()) {
            currentIndex = -1
            return
        }
        // Out-of-range indices are clamped: -3 becomes 0 and 10 becomes the last index.
        currentIndex = index.coerceIn(0, items.lastIndex)
    }

    fun next(): T? {
        if (items.isEmpty()) return null
        // With 3 items, index 2 wraps to 0.
        currentIndex = (currentIndex + 1) % items.size
        return items[currentIndex]
    }

    fun previous(): T? {
        if (items.isEmpty()) return null
        currentIndex = if (currentIndex - 1 < 0) items.lastIndex else currentIndex - 1
        return items[currentIndex]
    }

    fun current(): T? {
        if (items.isEmpty() || currentIndex !in items.indices) return null
        return items[currentIndex]
    }

    /**
     * True for any non-empty list, because stepping wraps instead of stopping.
     */
    fun hasNext(): Boolean = items.isNotEmpty()

    fun hasPrevious(): Boolean = items.isNotEmpty()

    fun currentIndex(): Int = currentIndex
}
