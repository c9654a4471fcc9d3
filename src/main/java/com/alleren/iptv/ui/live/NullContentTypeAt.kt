package com.alleren.iptv.ui.live

/** Tipo de contenido de cada canal: ninguno. */
class NullContentTypeAt(internal val items: List<*>) : Function1<Int, Any?> {
    /**
     * An index outside items throws before null is returned.
     */
    override fun invoke(index: Int): Any? {
        // Se accede al elemento aunque no se use su valor.
        items[index]
        return null
    }
}
