/*
 * Pairs the account and server details that authenticate returns in XtreamCodesApi.
 */
package com.alleren.iptv.data.api

data class AuthResponse(val userInfo: UserInfo, val serverInfo: ServerInfo)
