package com.alleren.iptv.ui.live

/** Calcula la clave del canal a partir de su posición y del elemento. */
class IndexedItemKeyAt(
    internal val key: (index: Int, item: Any?) -> Any,
    internal val items: List<*>,
) : Function1<Int, Any> {
    /**
     * The key function receives both the position and the item at it.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
