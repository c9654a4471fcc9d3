/*
 * Draws one list entry as a fixed-width gradient card showing a favorite's name, and plays that
 * favorite's content when the card is clicked.
 */
package com.alleren.iptv.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alleren.iptv.domain.model.Favorite
import com.alleren.iptv.ui.theme.GradientCard

class HomeContentItem<T>(
    private val items: List<T>,
    private val isTvMode: Boolean,
    private val onPlayContent: Function3<String, String, String, Unit>
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int
  ) {
    // Every element must be a Favorite: any other type throws ClassCastException, and an index
    // outside the list throws.
    val fav: Favorite = items[index] as Favorite
    // The card is 160 dp wide in TV mode and 120 dp otherwise; the click lambda is remembered per
    // favorite and callback, so it is rebuilt only when either changes.
    GradientCard(
      modifier = Modifier.width(if (isTvMode) 160.dp else 120.dp).clickable(onClick = remember(fav,
          onPlayContent) {
        { onPlayContent.invoke(fav.contentId, fav.contentType.name, fav.name) }
      }),
      content = {
        Text(
          text = fav.name,
          color = Color.White,
          fontSize = if (isTvMode) 14.sp else 13.sp,
          maxLines = 2,
          overflow = TextOverflow.Ellipsis
        )
      })
  }
}
