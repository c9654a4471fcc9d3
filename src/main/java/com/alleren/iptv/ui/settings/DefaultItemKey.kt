/*
 * Key function that ignores its argument and always returns null.
 */
package com.alleren.iptv.ui.settings

object DefaultItemKey : Function1<Any, Nothing?> {
  override operator fun invoke(
    it: Any
  ): Nothing? = null
}
