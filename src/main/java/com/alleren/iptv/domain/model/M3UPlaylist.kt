/*
 * Wraps the ordered list of entries that make up one playlist.
 */
package com.alleren.iptv.domain.model

data class M3UPlaylist(
    val entries: List<M3UEntry>
)
