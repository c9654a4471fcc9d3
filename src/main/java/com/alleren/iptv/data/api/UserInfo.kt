/*
 * Holds account status and connection counts; expDate is the only nullable field.
 */
package com.alleren.iptv.data.api

data class UserInfo(
    val username: String,
    val status: String,
    val expDate: String?,
    val isTrial: Boolean,
    val activeCons: Int,
    val maxConnections: Int,
)
