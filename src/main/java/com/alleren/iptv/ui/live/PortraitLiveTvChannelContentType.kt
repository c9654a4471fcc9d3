/*
 * Looks up the item at index and returns contentType applied to it.
 */
package com.alleren.iptv.ui.live

internal class PortraitLiveTvChannelContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
