/*
 * Maps a list index to the key that key gives its item.
 */
package com.alleren.iptv.ui.settings

class ItemKeyAt(val key: Function1<Any, Any>, val items: List<Any>) : Function1<Int, Any> {
  override operator fun invoke(
    index: Int
  ): Any = key(
     items[index]
  )
}
