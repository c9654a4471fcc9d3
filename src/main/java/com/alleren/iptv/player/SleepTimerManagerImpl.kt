/*
 * Counts a sleep timer down in one-second ticks on a coroutine in the injected scope, publishing
 * the remaining milliseconds and an active flag as state flows. start calls cancel first, so any
 * earlier countdown stops and both flows reset before the new one begins.
 */
package com.alleren.iptv.player

import com.alleren.iptv.domain.repository.SleepTimerManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Sleep timer manager running on a coroutine in the injected scope.
 * Updates remaining time through StateFlow and cancels cleanly.
 */
class SleepTimerManagerImpl @Inject constructor(
    private val coroutineScope: CoroutineScope
) : SleepTimerManager {

    private var timerJob: Job? = null
    private val _remainingTime = MutableStateFlow(0L)
    override val remainingTime: StateFlow<Long> = _remainingTime.asStateFlow()

    private val _isActive = MutableStateFlow(false)
    override val isActive: StateFlow<Boolean> = _isActive.asStateFlow()

    override fun start(durationMinutes: Int) {
        cancel()

        // Multiplying by the Long 1000L makes the result Long, so 90 minutes gives 5,400,000 ms.
        val durationMs = durationMinutes * 60 * 1000L
        _remainingTime.value = durationMs
        _isActive.value = true

        timerJob = coroutineScope.launch {
            var remaining = durationMs
            // A zero or negative duration skips the loop and ends inactive at once. With 2500 ms,
            // the ticks publish 1500, then 500, then 0 after clamping.
            while (remaining > 0) {
                delay(TICK_INTERVAL_MS)
                remaining -= TICK_INTERVAL_MS
                _remainingTime.value = maxOf(0L, remaining)
            }
            // Timer expired:
            _remainingTime.value = 0L
            _isActive.value = false
        }
    }

    override fun cancel() {
        timerJob?.cancel()
        timerJob = null
        _remainingTime.value = 0L
        _isActive.value = false
    }

    companion object {
        const val TICK_INTERVAL_MS = 1000L
        val PRESET_DURATIONS_MINUTES = listOf(15, 30, 45, 60, 90, 120)
    }
}
