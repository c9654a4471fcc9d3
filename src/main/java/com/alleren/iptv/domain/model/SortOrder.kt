/*
 * Names the sort choices: A to Z, Z to A, or by when added.
 */
package com.alleren.iptv.domain.model

enum class SortOrder {
    A_Z,
    Z_A,
    LAST_ADDED
}
