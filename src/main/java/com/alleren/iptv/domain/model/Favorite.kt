/*
 * Records one profile's saved content item, with its display name and logo.
 */
package com.alleren.iptv.domain.model

data class Favorite(
    val id: Long = 0,
    val profileId: Long,
    val contentId: String,
    val contentType: ContentType,
    val name: String,
    val logoUrl: String?,
    val addedAt: Long
)
