/*
 * Renders a label followed by three text buttons for A–Z, Z–A and last added. A tap reports that
 * order through the callback, and the caller decides whether to apply it.
 */
package com.alleren.iptv.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.SortOrder
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.TextSecondary

// "Sort:" followed by one button per order; the current order is highlighted.
@Composable
fun SortOrderSelector(current: SortOrder, onSortOrderChanged: (SortOrder) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.sort_label), color = TextSecondary, fontSize = 13.sp)
        // The pairs fix the button order. Only the button whose order equals current is coloured
        // PurpleLight; the others are white. Tapping the order that is already current still calls
        // onSortOrderChanged.
        listOf(
            SortOrder.A_Z to R.string.sort_a_z,
            SortOrder.Z_A to R.string.sort_z_a,
            SortOrder.LAST_ADDED to R.string.sort_last_added
        ).forEach { (order, label) ->
            TextButton(onClick = { onSortOrderChanged(order) }) {
                Text(stringResource(label), color = if (order == current) PurpleLight else Color.White, fontSize = 13.sp)
            }
        }
    }
}
