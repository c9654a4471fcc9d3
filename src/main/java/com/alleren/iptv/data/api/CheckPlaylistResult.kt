/*
 * Names a checked playlist and its type; each connection field is optional and defaults to null.
 */
package com.alleren.iptv.data.api

data class CheckPlaylistResult(
    val playlistName: String,
    val playlistType: String,
    val serverUrl: String? = null,
    val username: String? = null,
    val password: String? = null,
    val m3uUrl: String? = null
)
