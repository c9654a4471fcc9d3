/*
 * Renders one profile as a focusable, clickable card, styled according to whether it has focus and
 * whether the screen is in TV mode. The remembered isFocused flag drives the gradient, border,
 * shadow and text colours. The remembered showMenu flag is set by a long press, the Menu key or
 * the TV overflow button. It is cleared when the dropdown is dismissed or when either of its items
 * runs. Tapping the card calls onSelect, and edit or delete reach the caller through inline
 * buttons off TV or through the dropdown. An extra account line appears only for Xtream Codes
 * profiles that come with accountInfo.
 */
package com.alleren.iptv.ui.profile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alleren.iptv.R
import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.DividerColor
import com.alleren.iptv.ui.theme.PurpleGlow
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextMuted
import com.alleren.iptv.ui.theme.TextSecondary

// One profile's card with its avatar, name, connection and account details, and either
// the edit and delete actions or an overflow menu when the screen is in TV mode.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProfileCard(
    profile: Profile,
    isTvMode: Boolean,
    accountInfo: UserInfo? = null,
    onSelect: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Local to this card and written only by onFocusChanged on the outer Box, so the caller cannot
    // read or set the focus look.
    var isFocused by remember { mutableStateOf(false) }
    // Shared by every path that opens the dropdown; it must be reset to false on dismiss and on
    // each item click, or the menu would stay open.
    var showMenu by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(if (isTvMode) 16.dp else 12.dp)

    // Focused, the card shades from a 15% purple tint through the plain surface to an 8% tint;
    // unfocused, it fades the surface from full opacity to 70%.
    val cardGradient = if (isFocused) {
        Brush.horizontalGradient(listOf(PurplePrimary.copy(alpha = 0.15f), CardSurface, PurplePrimary.copy(alpha = 0.08f)))
    } else {
        Brush.horizontalGradient(listOf(CardSurface, CardSurface.copy(alpha = 0.7f)))
    }

    // Shadow and border come before clip so they follow the rounded shape, and background comes
    // after clip so the gradient stays inside the corners. onFocusChanged sits before focusable so
    // it sees this card's own focus, and padding comes last so only the content is inset, not the
    // click area; in TV mode that means 16dp corners and 20dp padding.
    Box(modifier = Modifier
        .fillMaxWidth()
        .then(if (isFocused) Modifier
            .shadow(elevation = 16.dp, shape = shape, ambientColor = PurpleGlow, spotColor = PurpleGlow)
            .border(width = 1.5.dp, color = PurplePrimary.copy(alpha = 0.6f), shape = shape)
        else Modifier.border(width = 1.dp, color = DividerColor, shape = shape)
        )
        .clip(shape).background(cardGradient)
        .combinedClickable(
            onClick = onSelect,
            onLongClick = { showMenu = true } // Long press opens the menu
        )
        .onKeyEvent { keyEvent ->
            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Menu) {
                // Gives remotes without long press the same way into the menu as a long press on
                // touch screens.
                showMenu = true
                // Only KeyDown is matched, so the matching KeyUp returns false and still travels
                // on.
                true // Consume the menu key event
            } else {
                // All other keys, including D-pad moves and centre presses, are left for focus
                // navigation and the click handler.
                false
            }
        }
        .onFocusChanged { isFocused = it.isFocused }
        .focusable()
        .padding(if (isTvMode) 20.dp else 14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar with gradient ring
            Box(
                modifier = Modifier
                    .size(if (isTvMode) 64.dp else 48.dp)
                    .border(
                        2.dp,
                        Brush.linearGradient(listOf(PurplePrimary, PurpleLight)),
                        CircleShape
                    )
                    .padding(3.dp)
                    .clip(CircleShape)
                    .background(parseColor(profile.avatarColor)),
                contentAlignment = Alignment.Center
            ) {
                // take(1) on an empty name yields an empty string, so the avatar is then blank
                // instead of throwing; "alice" shows "A".
                Text(
                    text = profile.name.take(1).uppercase(),
                    color = Color.White,
                    fontSize = if (isTvMode) 26.sp else 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Uses the same width as the card padding for each mode.
            Spacer(Modifier.width(if (isTvMode) 20.dp else 14.dp))
            // Name and info
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The column's weight(1f) gives it only the space left after the avatar and
                // buttons, so a long name is cut with an ellipsis instead of pushing the buttons
                // out.
                Text(
                    profile.name,
                    color = if (isFocused) Color.White else Color.White.copy(alpha = 0.9f),
                    fontSize = if (isTvMode) 20.sp else 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(if (isTvMode) 4.dp else 2.dp))
                // Xtream Codes shows the server and user joined by a bullet, for example "host •
                // bob"; M3U shows only its playlist URL.
                val urlText = when (val conn = profile.connection) {
                    is Connection.XtreamCodes -> "${conn.serverUrl} • ${conn.username}"
                    is Connection.M3U -> conn.url
                }
                Text(
                    urlText,
                    color = if (isFocused) TextSecondary else TextMuted,
                    fontSize = if (isTvMode) 14.sp else 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Both conditions are needed: account details without an Xtream Codes connection
                // are not shown.
                if (accountInfo != null && profile.connection is Connection.XtreamCodes) {
                    Spacer(Modifier.height(2.dp))
                    // Expiry is a Unix timestamp in seconds; an unparsable value is shown as is
                    val expText = accountInfo.expDate?.let {
                        // A non-numeric value makes toLong throw, and the catch then returns the
                        // original string as the text.
                        try {
                            // A new formatter is built on each recomposition, using the device
                            // locale and the default time zone.
                            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                            // The seconds are turned into milliseconds as a Long, so "1700000000"
                            // becomes 1700000000000 with no Int overflow.
                            val date = java.util.Date(it.toLong() * 1000L)
                            sdf.format(date)
                        } catch(e: Exception) { it }
                    } ?: "-"
                    
                    // Active connections are shown over the maximum, as in "1/2", after the expiry
                    // text, which is "-" when expDate is null.
                    Text(
                        text = "⏱ $expText  •  👤 ${accountInfo.activeCons}/${accountInfo.maxConnections}",
                        color = PurpleLight.copy(alpha = 0.8f),
                        fontSize = if (isTvMode) 12.sp else 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            
            // Off TV, edit and delete are direct buttons; on TV, a single overflow button opens
            // the same dropdown the Menu key uses.
            if (!isTvMode) {
                // Mobile: Direct buttons
                Spacer(Modifier.width(8.dp))
                SmallActionButton(
                    icon = Icons.Default.Edit,
                    contentDescription = stringResource(R.string.edit),
                    onClick = onEdit,
                    isTvMode = false,
                    tint = PurpleLight,
                    focusedTint = Color.White,
                    focusedBg = PurplePrimary.copy(alpha = 0.3f)
                )
                Spacer(Modifier.width(4.dp))
                // Delete uses a red tint that is dimmed to 70% when idle and shown at full
                // strength when focused.
                SmallActionButton(
                    icon = Icons.Default.Delete,
                    contentDescription = stringResource(R.string.delete),
                    onClick = onDelete,
                    isTvMode = false,
                    tint = Color(0xFFEF5350).copy(alpha = 0.7f),
                    focusedTint = Color(0xFFEF5350),
                    focusedBg = Color(0xFFEF5350).copy(alpha = 0.15f)
                )
            } else {
                // TV: Context Menu setup
                Spacer(Modifier.width(8.dp))
                // The overflow button reuses the edit string as its accessibility label, and its
                // idle tint brightens while the whole card has focus.
                SmallActionButton(
                    icon = Icons.Default.MoreVert,
                    contentDescription = stringResource(R.string.edit),
                    onClick = { showMenu = true }, // Allow D-Pad to trigger menu
                    isTvMode = true,
                    tint = if (isFocused) TextSecondary else TextMuted,
                    focusedTint = Color.White,
                    focusedBg = PurplePrimary.copy(alpha = 0.3f)
                )
            }
        }
        
        // Dropdown menu with the edit and delete actions
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false }
        ) {
            // Each item closes the menu before calling the action, so the menu does not stay open
            // if the action changes the screen.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.edit)) },
                onClick = { showMenu = false; onEdit() },
                leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) }
            )
            // Delete only reports the request through onDelete; any confirmation or removal
            // happens in the caller.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.delete)) },
                onClick = { showMenu = false; onDelete() },
                leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) }
            )
        }
    }
}
