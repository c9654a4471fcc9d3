/*
 * Contract for reading M3U playlist text and writing it back.
 */
package com.alleren.iptv.data.parser

import com.alleren.iptv.domain.model.M3UPlaylist

interface M3UParser {
    fun parse(content: String): M3UPlaylist
    fun serialize(playlist: M3UPlaylist): String
}
