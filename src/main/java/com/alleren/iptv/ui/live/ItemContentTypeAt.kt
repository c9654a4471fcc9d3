package com.alleren.iptv.ui.live

/** Calcula el tipo de contenido del elemento en la posición indicada. */
class ItemContentTypeAt(
    internal val contentType: (Any?) -> Any?,
    internal val items: List<*>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
