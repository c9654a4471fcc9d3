/*
 * Maps a list index to the content type of the item there.
 */
package com.alleren.iptv.ui.settings

class ItemContentTypeAt(
  val contentType: Function1<Any, Any?>,
  val items: List<Any>
) : Function1<Int, Any?> {
  override operator fun invoke(
    index: Int
  ): Any? = contentType(
     items[index]
  )
}
