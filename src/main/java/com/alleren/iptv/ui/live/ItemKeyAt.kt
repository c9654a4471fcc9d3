package com.alleren.iptv.ui.live

/** Calcula la clave del elemento en la posición indicada. */
class ItemKeyAt(
    internal val key: (Any?) -> Any,
    internal val items: List<*>,
) : Function1<Int, Any> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
