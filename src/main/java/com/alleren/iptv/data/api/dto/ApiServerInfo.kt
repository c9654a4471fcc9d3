/*
 * Gson model of the server block: host, HTTP and HTTPS ports, protocol and server time, all kept
 * as strings.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

data class ApiServerInfo(
    @SerializedName("url") val url: String,
    @SerializedName("port") val port: String,
    @SerializedName("https_port") val httpsPort: String?,
    @SerializedName("server_protocol") val serverProtocol: String,
    @SerializedName("time_now") val timeNow: String,
)
