/*
 * Gson model of the account block. Expiry, trial flag and connection counts stay raw strings, and
 * any of them may be absent.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

data class ApiUserInfo(
    @SerializedName("username") val username: String,
    @SerializedName("status") val status: String,
    @SerializedName("exp_date") val expDate: String?,
    @SerializedName("is_trial") val isTrial: String?,
    @SerializedName("active_cons") val activeCons: String?,
    @SerializedName("max_connections") val maxConnections: String?,
)
