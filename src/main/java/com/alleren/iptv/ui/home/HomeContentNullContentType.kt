/*
 * Gives every item a null content type, whatever the item is.
 */
package com.alleren.iptv.ui.home

object HomeContentNullContentType : (Any?) -> Any? {
  override fun invoke(item: Any?): Nothing? {
    return null
  }
}
