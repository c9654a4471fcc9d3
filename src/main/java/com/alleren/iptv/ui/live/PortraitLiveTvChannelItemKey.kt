/*
 * Returns key applied to the item at index; a bad index throws.
 */
package com.alleren.iptv.ui.live

internal class PortraitLiveTvChannelItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
