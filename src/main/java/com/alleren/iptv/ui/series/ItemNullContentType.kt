package com.alleren.iptv.ui.series

// Default per-item value: none
internal object ItemNullContentType : (Any?) -> Nothing? {
    /**
     * Ignores the item and returns null for every input.
     */
    override fun invoke(it: Any?): Nothing? = null
}
