/*
 * Renders one row of a lazy list of hidden channels: it takes the item at index, casts it to
 * LiveStream, and shows HiddenChannelItem with a remembered callback that calls onUnhide with that
 * stream's streamId. The composer records which inputs changed; when none did and the composer is
 * skipping, the row is skipped and its earlier output is kept. Groups are opened and closed in
 * matched pairs around the remembered value, so the start and end calls must stay paired.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.alleren.iptv.domain.model.LiveStream

class HiddenChannelItemContent(
  val items: List<Any>,
  val onUnhide: (String) -> Unit
) {
  @Composable
  operator fun invoke(
    `$this$items`: LazyItemScope,
    index: Int
  ) {
    val `$composer`: Composer = currentComposer
    // Because $changed is 0, both checks below always run, and each input is compared through the
    // composer.
    val `$changed` = 0
    sourceInformation(`$composer`, "C148@6730L22:LazyDsl.kt#428nma")
    var `$dirty` = `$changed`
    if (`$changed` and 0b1110 == 0) {
      `$dirty` = `$dirty` or if (`$composer`.changed(`$this$items`)) 0b0100 else 0b0010
    }
    if (`$changed` and 0b01110000 == 0) {
      `$dirty` = `$dirty` or if (`$composer`.changed(index)) 0b00100000 else 0b00010000
    }
    if (`$dirty` and 0b1011011011 != 0b10010010 || !`$composer`.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-632812321, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
      }
      // Every element of items must be a LiveStream; any other type fails this cast.
      val item: LiveStream = items[index] as LiveStream
      val `$changed1`: Int = `$dirty` and 0b1110
      `$composer`.startReplaceableGroup(1683564745)
      sourceInformation(`$composer`, "C*193@7895L30,191@7790L161:HiddenChannelsScreen.kt#xh0g44")
      `$composer`.startReplaceableGroup(2132521751)
      sourceInformation(`$composer`, "CC(remember):HiddenChannelsScreen.kt#9igjgp")
      // The unhide callback is remembered and rebuilt only when the item or callback changes
      val changed: Boolean = `$composer`.changed(onUnhide)
      // $changed1 keeps only the low bits, so the first clause reduces to composer.changed(item)
      // and the second is always false; invalid is true when item or onUnhide changed.
      val invalid: Boolean = ((((`$changed1` and 0b01110000) xor 0b00110000) > 32 && `$composer`.changed(item)) ||
        (`$changed1` and 0b00110000) == 32) or changed
      val cached: Any? = `$composer`.rememberedValue()
      val onUnhideItem: () -> Unit
      // Composer.Empty means nothing has been stored yet, as on first composition, so a new lambda
      // is built and stored.
      if (!invalid && cached !== Composer.Empty) {
        @Suppress("UNCHECKED_CAST")
        onUnhideItem = cached as () -> Unit
      } else {
        onUnhideItem = {
          onUnhide(
            item.streamId
          )
        }
        `$composer`.updateRememberedValue(onUnhideItem)
      }
      `$composer`.endReplaceableGroup()
      HiddenChannelItem(
        item,
        onUnhideItem
      )
      `$composer`.endReplaceableGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
