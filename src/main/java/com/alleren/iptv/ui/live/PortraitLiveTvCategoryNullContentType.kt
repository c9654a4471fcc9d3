/*
 * Gives every item a null content type, whatever the item is.
 */
package com.alleren.iptv.ui.live

internal object PortraitLiveTvCategoryNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
