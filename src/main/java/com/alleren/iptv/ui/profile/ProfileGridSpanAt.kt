/*
 * Turns a per-profile span function into an index-based one, passing the span scope through
 * unchanged.
 */
package com.alleren.iptv.ui.profile

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.alleren.iptv.domain.model.Profile

class ProfileGridSpanAt(
    private val span: Function2<LazyGridItemSpanScope, Profile, GridItemSpan>,
    private val items: List<Profile>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * An index outside items throws from the list lookup.
     */
    override fun invoke(
        lazyGridItemSpanScope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span.invoke(lazyGridItemSpanScope, items[index])
}
