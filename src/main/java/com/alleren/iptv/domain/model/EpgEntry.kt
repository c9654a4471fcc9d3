/*
 * Holds one timed entry with start and end times; streamId defaults to null.
 */
package com.alleren.iptv.domain.model

data class EpgEntry(
    val id: String = "",
    val title: String,
    val description: String?,
    val startTime: Long,
    val endTime: Long,
    val streamId: String? = null
)
