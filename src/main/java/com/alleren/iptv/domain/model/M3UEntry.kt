/*
 * One playlist entry: stream URL, optional logo, group and language, and extras that default to
 * empty.
 */
package com.alleren.iptv.domain.model

data class M3UEntry(
    val name: String,
    val logoUrl: String?,
    val group: String?,
    val language: String?,
    val streamUrl: String,
    val extras: Map<String, String> = emptyMap()
)
