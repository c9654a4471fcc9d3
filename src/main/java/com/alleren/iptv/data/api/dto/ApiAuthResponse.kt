/*
 * Holds a parsed authentication reply as its user_info and server_info JSON objects.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

data class ApiAuthResponse(
    @SerializedName("user_info") val userInfo: ApiUserInfo,
    @SerializedName("server_info") val serverInfo: ApiServerInfo,
)
