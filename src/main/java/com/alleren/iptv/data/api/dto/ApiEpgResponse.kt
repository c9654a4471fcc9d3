/*
 * Wraps the epg_listings array of entries; the list is nullable, as the key may be absent.
 */
package com.alleren.iptv.data.api.dto

import com.google.gson.annotations.SerializedName

data class ApiEpgResponse(
    @SerializedName("epg_listings") val epgListings: List<ApiEpgEntry>?,
)
