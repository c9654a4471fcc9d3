package com.alleren.iptv.ui.home

import androidx.compose.runtime.Composer

/**
 * Holds every argument of one home content call so invoke can repeat it with the same state and
 * callbacks.
 */
class HomeScreenLambda27(
    private val state: HomeUiState,
    private val isTvMode: Boolean,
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
    private val flags1: Int
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // Only composer and changed come from the caller; flags0 and flags1 pass back exactly as
    // captured.
    recomposeHomeContent(state, isTvMode, onAction1, onAction2, onAction3, onAction4, onAction5,
        onAction6, onAction7, onAction8, onAction9, onAction10, onAction11, flags0, flags1,
        composer, changed)
  }
}
