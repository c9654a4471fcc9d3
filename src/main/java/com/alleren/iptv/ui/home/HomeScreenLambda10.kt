package com.alleren.iptv.ui.home

import androidx.compose.runtime.Composer

/**
 * Holds every argument of one home screen call so invoke can repeat it; flags0 to flags2 pass back
 * unchanged.
 */
class HomeScreenLambda10(
    private val model: HomeViewModel,
    private val onAction1: () -> Unit,
    private val onAction2: () -> Unit,
    private val onAction3: () -> Unit,
    private val onAction4: () -> Unit,
    private val onAction5: () -> Unit,
    private val onAction6: () -> Unit,
    private val onAction7: () -> Unit,
    private val onAction8: () -> Unit,
    private val onAction9: () -> Unit,
    private val onAction10: () -> Unit,
    private val onAction11: (String, String, String) -> Unit,
    private val flags0: Int,
    private val flags1: Int,
    private val flags2: Int
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // Only composer and changed come from the caller; everything else is the captured values, in
    // constructor order.
    recomposeHomeScreen(model, onAction1, onAction2, onAction3, onAction4, onAction5, onAction6,
        onAction7, onAction8, onAction9, onAction10, onAction11, flags0, flags1, flags2, composer,
        changed)
  }
}
