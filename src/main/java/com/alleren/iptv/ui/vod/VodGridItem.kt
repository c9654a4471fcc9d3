package com.alleren.iptv.ui.vod

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.remember

import com.alleren.iptv.domain.model.VodStream
import com.alleren.iptv.ui.components.PosterCard

// One poster card per VOD stream; a click hands the stream to onVodSelected.
internal fun LazyGridScope.vodGridItems(
    vods: List<VodStream>,
    onVodSelected: (VodStream) -> Unit,
) {
    // The click lambda is remembered per stream and callback, so PosterCard gets a stable instance
    // until either changes.
    items(vods) { v ->
        val cb = remember(onVodSelected, v) { { onVodSelected(v) } }
        PosterCard(
            v.posterUrl,
            v.name,
            v.rating,
            cb,
        )
    }
}
