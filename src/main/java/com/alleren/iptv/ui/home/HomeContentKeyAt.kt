/*
 * Maps a list index to the key computed from that item.
 */
package com.alleren.iptv.ui.home

class HomeContentKeyAt<T>(
    private val key: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return key.invoke(items[index])
  }
}
