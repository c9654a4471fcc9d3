/*
 * Checks a PIN for the hidden-channels screen: while locked it reports the remaining wait, on a
 * wrong PIN it sets an error, and on success it marks the user verified and loads the profile's
 * hidden channels into state.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.runtime.MutableState

import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import com.alleren.iptv.domain.repository.ParentalControlManager

internal suspend fun submitHiddenChannelsPin(
  parentalControlManager: ParentalControlManager,
  hiddenChannelsRepository: HiddenChannelsRepository,
  pinError: MutableState<String?>,
  pinInput: MutableState<String>,
  isVerified: MutableState<Boolean>,
  isLoading: MutableState<Boolean>,
  profileId: MutableState<Long>,
  hiddenChannels: MutableState<List<LiveStream>>
) {
  if (parentalControlManager.isLocked()) {
    // The remaining time is divided by 1000 with truncation, so 1500 shows as 1s.
    val remaining: Long = parentalControlManager.getRemainingLockTime() / 1000
    pinError.value = "Kilitli. ${remaining}s bekleyin."
    return
  }
  val pin: String = pinInput.value
  // A wrong PIN (verifyPin records it toward the lockout) clears the field, leaving isVerified
  // unchanged.
  if (!parentalControlManager.verifyPin(pin)) {
    pinError.value = "Yanlış PIN"
    pinInput.value = ""
    return
  }
  isVerified.value = true
  // isLoading is set around the repository call, so an exception from that call leaves it true.
  isLoading.value = true
  val channels: List<LiveStream> = hiddenChannelsRepository.getHiddenChannels(profileId.value)
  hiddenChannels.value = channels
  isLoading.value = false
}
