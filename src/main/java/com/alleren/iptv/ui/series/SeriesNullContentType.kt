/*
 * Content-type function for series that ignores its input and returns null.
 */
package com.alleren.iptv.ui.series

internal object SeriesNullContentType : (Any?) -> Any? {
    override fun invoke(series: Any?): Any? = null
}
