package com.alleren.iptv.ui.login

// Definisikan tab yang tersedia
enum class ConnectionTab {
    /**
     * Declaration order fixes each constant's ordinal and the order of entries.
     */
    XTREAM_CODES, M3U, QR_LOAD, ACCOUNT
}
