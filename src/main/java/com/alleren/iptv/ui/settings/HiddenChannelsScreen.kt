package com.alleren.iptv.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.LiveStream
import com.alleren.iptv.domain.repository.HiddenChannelsRepository
import com.alleren.iptv.domain.repository.ParentalControlManager
import com.alleren.iptv.domain.repository.ProfileRepository
import com.alleren.iptv.ui.theme.CardSurface
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.GradientButton
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.TeslaRed
import com.alleren.iptv.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/**
 * The active profile's hidden channels, behind the parental PIN: once the PIN is verified the list
 * shows, and each channel can be shown again.
 */
@Composable
fun HiddenChannelsScreen(
    parentalControlManager: ParentalControlManager,
    hiddenChannelsRepository: HiddenChannelsRepository,
    profileRepository: ProfileRepository
) {
    val pinError = remember { mutableStateOf<String?>(null) }
    val pinInput = remember { mutableStateOf("") }
    val isVerified = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    val profileId = remember { mutableStateOf(0L) }
    val hiddenChannels = remember { mutableStateOf<List<LiveStream>>(emptyList()) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) { profileId.value = profileRepository.getActiveProfile()?.id ?: 0L }

    GradientBackground {
        Column(Modifier.fillMaxSize().padding(start = 56.dp, top = 12.dp, end = 16.dp)) {
            Text(stringResource(R.string.hidden_channels_title), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            if (!isVerified.value) {
                Text(stringResource(R.string.pin_dialog_title), color = TextSecondary, fontSize = 14.sp)
                OutlinedTextField(
                    value = pinInput.value,
                    onValueChange = { if (it.length <= 4) pinInput.value = it },
                    singleLine = true,
                    placeholder = { Text(stringResource(R.string.pin_placeholder)) },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    textStyle = androidx.compose.ui.text.TextStyle(color = Color.White)
                )
                pinError.value?.let { Text(it, color = TeslaRed, fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp)) }
                Spacer(Modifier.height(12.dp))
                GradientButton(text = stringResource(R.string.verify), onClick = {
                    scope.launch {
                        submitHiddenChannelsPin(
                            parentalControlManager, hiddenChannelsRepository, pinError, pinInput,
                            isVerified, isLoading, profileId, hiddenChannels
                        )
                    }
                })
            } else if (isLoading.value) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else if (hiddenChannels.value.isEmpty()) {
                Text(stringResource(R.string.no_hidden_channels), color = TextSecondary, fontSize = 14.sp)
            } else {
                val channels = hiddenChannels.value
                val onUnhide: (String) -> Unit = { id ->
                    scope.launch { unhideChannelAndReload(hiddenChannelsRepository, id, profileId, hiddenChannels) }
                }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(channels.size) { index -> HiddenChannelItemContent(channels, onUnhide)(this, index) }
                }
            }
        }
    }
}

/** A hidden channel's name with the button that shows it again. */
@Composable
internal fun HiddenChannelItem(channel: LiveStream, onUnhide: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(CardSurface, RoundedCornerShape(8.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(channel.name, color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        TextButton(onClick = onUnhide) { Text(stringResource(R.string.show_channel), color = PurpleLight) }
    }
}
