// Stand-in for androidx.tv:tv-material (not served by any registry here): only the members this
// app calls — Surface(onClick…), ClickableSurfaceDefaults.shape/colors/border and Border — built on
// Compose foundation. Focused state switches to the focused colours, as the TV library does.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Surface draws a clickable Box clipped to its shape whose container colour, border and content
 * colour switch on focus; unset focused values default to the plain ones.
 */
class Border(val border: BorderStroke, val shape: Shape? = null) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}

class ClickableSurfaceShape internal constructor(val shape: Shape)
class ClickableSurfaceColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val focusedContainerColor: Color,
    val focusedContentColor: Color,
)
class ClickableSurfaceBorder internal constructor(val border: Border, val focusedBorder: Border)

object ClickableSurfaceDefaults {
    fun shape(shape: Shape = RoundedCornerShape(8.dp)) = ClickableSurfaceShape(shape)

    fun colors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = Color.White,
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColor,
    ) = ClickableSurfaceColors(containerColor, contentColor, focusedContainerColor, focusedContentColor)

    fun border(border: Border = Border.None, focusedBorder: Border = border) =
        ClickableSurfaceBorder(border, focusedBorder)
}

@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    // Only focus changes the look; the TV library's Surface also has pressed and disabled colours
    // and borders, which this stub lacks.
    val edge = if (focused) border.focusedBorder else border.border
    Box(
        modifier = modifier
            .clip(shape.shape)
            .background(if (focused) colors.focusedContainerColor else colors.containerColor, shape.shape)
            .border(edge.border, edge.shape ?: shape.shape)
            .clickable(interactionSource = source, indication = null, onClick = onClick),
    ) {
        CompositionLocalProvider(LocalContentColor provides if (focused) colors.focusedContentColor else colors.contentColor) {
            content()
        }
    }
}
