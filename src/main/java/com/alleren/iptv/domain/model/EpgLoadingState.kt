package com.alleren.iptv.domain.model

/**
 * Defaults describe idle: not loading, zero counts, no error. Guard totalCount zero before
 * dividing.
 */
data class EpgLoadingState(
    val isLoading: Boolean = false,
    val loadedCount: Int = 0,
    val totalCount: Int = 0,
    val error: String? = null
)
