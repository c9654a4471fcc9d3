/*
 * Holds one catalog entry in which only streamId, name and categoryId are non-null, and genre and
 * containerExtension default to null when omitted.
 */
package com.alleren.iptv.domain.model

data class VodStream(
    val streamId: String,
    val name: String,
    val posterUrl: String?,
    val categoryId: String,
    val year: String?,
    val duration: String?,
    val director: String?,
    val cast: String?,
    val plot: String?,
    val rating: String?,
    val genre: String? = null,
    val containerExtension: String? = null
)
