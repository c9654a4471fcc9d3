/*
 * Declares a sleep timer started in minutes that publishes remaining time and activity as
 * StateFlows.
 */
package com.alleren.iptv.domain.repository

import kotlinx.coroutines.flow.StateFlow

interface SleepTimerManager {
    val remainingTime: StateFlow<Long>
    val isActive: StateFlow<Boolean>
    fun start(durationMinutes: Int)
    fun cancel()
}
