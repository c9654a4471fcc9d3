/*
 * Unhides one channel for the current profile, then re-reads the hidden list from the repository
 * so state matches what was stored.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.runtime.MutableState

import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.repository.HiddenChannelsRepository

internal suspend fun unhideChannelAndReload(
  hiddenChannelsRepository: HiddenChannelsRepository,
  channelId: String,
  profileId: MutableState<Long>,
  hiddenChannels: MutableState<List<LiveStream>>
) {
  hiddenChannelsRepository.unhideChannel(profileId.value, channelId)
  // Both repository calls read profileId.value separately rather than sharing one read.
  val updatedChannels: List<LiveStream> = hiddenChannelsRepository.getHiddenChannels(profileId.value)
  hiddenChannels.value = updatedChannels
}
