/*
 * Offers three buffer size levels, with ordinals running LOW, MEDIUM, HIGH.
 */
package com.alleren.iptv.domain.model

enum class BufferSize { LOW, MEDIUM, HIGH }
