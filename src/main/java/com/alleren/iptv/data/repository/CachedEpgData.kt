/*
 * Holds EPG entries with their creation time so callers can judge staleness.
 */
package com.alleren.iptv.data.repository

import com.alleren.iptv.domain.model.EpgEntry

data class CachedEpgData(
    val entries: List<EpgEntry>,
    val cachedAt: Long = System.currentTimeMillis()
) {
    // 4-hour TTL
    fun isExpired(ttlMs: Long = 4 * 60 * 60 * 1000L): Boolean {
        // A cache exactly at the TTL still counts as fresh.
        return System.currentTimeMillis() - cachedAt > ttlMs
    }
}
