/*
 * Describes one live stream with its category, logo and an optional epgChannelId.
 */
package com.alleren.iptv.domain.model

data class LiveStream(
    val streamId: String,
    val name: String,
    val logoUrl: String?,
    val categoryId: String,
    val categoryName: String,
    val epgChannelId: String?
)
