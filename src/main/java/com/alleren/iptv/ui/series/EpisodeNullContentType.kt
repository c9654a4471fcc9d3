/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.alleren.iptv.ui.series

internal object EpisodeNullContentType : (Any?) -> Any? {
    override fun invoke(episode: Any?): Any? = null
}
