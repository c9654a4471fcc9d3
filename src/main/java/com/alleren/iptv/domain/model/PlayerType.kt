/*
 * Names the two player implementations that can be selected.
 */
package com.alleren.iptv.domain.model

enum class PlayerType {
    EXO_PLAYER,
    VLC
}
