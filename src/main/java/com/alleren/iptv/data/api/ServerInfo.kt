/*
 * Holds the server's address details; httpsPort may be null, while port is always set.
 */
package com.alleren.iptv.data.api

data class ServerInfo(
    val url: String,
    val port: Int,
    val httpsPort: Int?,
    val serverProtocol: String,
    val timeNow: String,
)
