package com.alleren.iptv.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alleren.iptv.R
import com.alleren.iptv.player.SleepTimerManagerImpl
import com.alleren.iptv.ui.theme.TextSecondary

/** A row with the setting's title and current value; clicking it opens [onClick]. */
@Composable
fun SettingRow(label: String, value: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Color.White, modifier = Modifier.weight(1f))
        Text(value, color = TextSecondary)
    }
}

/** A [SettingRow] that opens a menu of [options]; picking one passes it to [onValueChange]. */
@Composable
fun DropdownSetting(title: String, value: String, options: List<String>, onValueChange: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        SettingRow(title, value) { expanded = true }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = { expanded = false; onValueChange(option) })
            }
        }
    }
}

@Composable
fun SwitchSetting(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = Color.White, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** Presets pick a known user agent by name; the field below takes any custom one. */
@Composable
fun UserAgentSetting(
    currentUserAgent: String,
    presetNames: List<String>,
    onPresetSelected: (String) -> Unit,
    onCustomUserAgentChanged: (String) -> Unit,
) {
    var custom by remember(currentUserAgent) { mutableStateOf(currentUserAgent) }
    DropdownSetting(stringResource(R.string.user_agent_label), currentUserAgent, presetNames, onPresetSelected)
    OutlinedTextField(
        value = custom,
        onValueChange = { custom = it; onCustomUserAgentChanged(it) },
        placeholder = { Text(stringResource(R.string.user_agent_placeholder)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

/** While a timer runs it shows the time left (m:ss) and a cancel button, otherwise one button per preset length. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SleepTimerSection(
    sleepTimerActive: Boolean,
    sleepTimerRemaining: Long,
    onStartSleepTimer: (Int) -> Unit,
    onCancelSleepTimer: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.sleep_timer), color = Color.White)
        if (sleepTimerActive) {
            val seconds = sleepTimerRemaining / 1000
            Text(stringResource(R.string.sleep_timer_remaining, "%d:%02d".format(seconds / 60, seconds % 60)), color = TextSecondary)
            OutlinedButton(onClick = onCancelSleepTimer) { Text(stringResource(R.string.cancel)) }
        } else {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SleepTimerManagerImpl.PRESET_DURATIONS_MINUTES.forEach { minutes ->
                    OutlinedButton(onClick = { onStartSleepTimer(minutes) }) { Text("$minutes ${stringResource(R.string.minutes_short)}") }
                }
            }
        }
    }
}
