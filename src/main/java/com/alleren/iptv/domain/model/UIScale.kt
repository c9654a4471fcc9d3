/*
 * Names three interface size settings: small, medium and large.
 */
package com.alleren.iptv.domain.model

enum class UIScale {
    SMALL,
    MEDIUM,
    LARGE
}
