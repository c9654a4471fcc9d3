/*
 * Maps a list index to the content type the lambda gives for that item.
 */
package com.alleren.iptv.ui.home

class HomeContentContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return contentType.invoke(items[index])
  }
}
