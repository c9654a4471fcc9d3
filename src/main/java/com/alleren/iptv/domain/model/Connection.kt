/*
 * Sealed class with exactly two connection kinds, so a when over them needs no else branch.
 */
package com.alleren.iptv.domain.model

sealed class Connection {
    data class M3U(val url: String) : Connection()
    data class XtreamCodes(
        val serverUrl: String,
        val username: String,
        val password: String
    ) : Connection()
}
