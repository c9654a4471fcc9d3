package com.alleren.iptv.ui.live

/** Tipo de contenido por defecto de cada elemento: ninguno. */
object ItemNullContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, including a null item.
     */
    override fun invoke(it: Any?): Nothing? = null
}
