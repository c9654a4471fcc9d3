package com.alleren.iptv.domain.model

/**
 * Defaults describe idle: not loading, zero counts, no error. Guard totalChannels zero before
 * dividing.
 */
data class EpgLoadingState(
    val isLoading: Boolean = false,
    val loadedChannels: Int = 0,
    val totalChannels: Int = 0,
    val error: String? = null
)
