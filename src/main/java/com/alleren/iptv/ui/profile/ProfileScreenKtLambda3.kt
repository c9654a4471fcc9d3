package com.alleren.iptv.ui.profile

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Captures every argument of one profile screen call so it can be run again later with the same
 * values.
 */
class ProfileScreenKtLambda3(
    private val vector: ImageVector,
    private val label: String,
    private val onClick: () -> Unit,
    private val selected: Boolean,
    private val containerColor: Long,
    private val contentColor: Long,
    private val borderColor: Long,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Only the composer and change flags come from the caller; all other values are the
        // captured ones.
        profileScreenLambda(
            vector,
            label,
            onClick,
            selected,
            containerColor,
            contentColor,
            borderColor,
            changed,
            composer,
            changedFlags,
        )
    }
}
