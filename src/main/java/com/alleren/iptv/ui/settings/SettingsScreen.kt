/*
 * Builds the settings screen from the view model's UI state and sends every change back to the
 * view model. Each section is one lazy-list item: a title with a gradient card beneath it, holding
 * that section's settings. Some settings read the collected state directly; others are item
 * objects given the live State so they can read it themselves. The PIN dialog sits outside the
 * list and shows whenever the state says it is visible. The account form keeps its typed text in
 * saved local state and hands it to the view model only when login or register is pressed.
 */
package com.alleren.iptv.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alleren.iptv.R
import com.alleren.iptv.domain.model.AspectRatio
import com.alleren.iptv.domain.model.BufferSize
import com.alleren.iptv.domain.model.PlayerType
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.GradientButton
import com.alleren.iptv.ui.theme.GradientCard
import com.alleren.iptv.ui.theme.PurpleLight
import com.alleren.iptv.ui.theme.TeslaRed
import com.alleren.iptv.ui.theme.TextSecondary

@Composable
fun SettingsScreen(onBack: () -> Unit, onHiddenChannels: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    // The State object is kept and passed to the item objects so they read the current value.
    // `state` is the value for this composition only, used by the settings written inline.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    GradientBackground(onBack = onBack) {
        // The 56dp start padding leaves room for the back button that GradientBackground draws at
        // the top left: 8dp of padding plus a 48dp icon button.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 56.dp, top = 16.dp, end = 24.dp, bottom = 24.dp)) {
            item { Text(stringResource(R.string.settings_title), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold) }
            // Each section call adds a single list item, so a whole card is composed or dropped as
            // one unit.
            section(R.string.section_account) { AccountSection(state, viewModel) }
            section(R.string.section_general) {
                // Inside a section's content `this` is the LazyItemScope. Each item object is
                // built here and then drawn in that scope, either by invoking it or through
                // Content()/invoke() with it as receiver.
                RecentlyWatchedLimitItem(viewModel, uiState)(this)
                RecentlyAddedLimitItem(viewModel, uiState)(this)
                DeviceModeItem(viewModel, uiState)(this)
                UiScaleItem(viewModel, uiState)(this)
                with(LanguageSettingItem(viewModel, uiState)) { Content() }
            }
            section(R.string.section_epg) {
                with(TimeFormatSettingItem(viewModel, uiState)) { Content() }
                with(NtpSyncSettingItem(viewModel, uiState)) { Content() }
            }
            section(R.string.section_player) {
                SwitchSetting(stringResource(R.string.hardware_acceleration), state.useHardwareDecoder, viewModel::setHardwareDecoder)
                ChoiceSetting(stringResource(R.string.buffer_size_label), state.bufferSize, listOf(BufferSize.LOW to stringResource(R.string.buffer_low),
                    BufferSize.MEDIUM to stringResource(R.string.buffer_medium), BufferSize.HIGH to stringResource(R.string.buffer_high)), viewModel::setBufferSize)
                // Labels come from Float.toString, so 1f reads "1.0x" and 0.5f reads "0.5x". A
                // stored speed outside the list, such as 1.1f, matches no choice and ChoiceSetting
                // shows it as "1.1".
                ChoiceSetting(stringResource(R.string.playback_speed), state.playbackSpeed, listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f).map { it to "${it}x" }, viewModel::setPlaybackSpeed)
                ChoiceSetting(stringResource(R.string.aspect_ratio_label), state.aspectRatio, listOf(AspectRatio.FIT to stringResource(R.string.aspect_fit),
                    AspectRatio.FILL to stringResource(R.string.aspect_fill), AspectRatio.RATIO_16_9 to "16:9", AspectRatio.RATIO_4_3 to "4:3",
                    AspectRatio.ORIGINAL to stringResource(R.string.aspect_original)), viewModel::setAspectRatio)
                ChoiceSetting(stringResource(R.string.player_type_label), state.playerType, listOf(PlayerType.EXO_PLAYER to "ExoPlayer", PlayerType.VLC to "VLC"), viewModel::setPlayerType)
                UserAgentItem(uiState, viewModel)(this)
            }
            section(R.string.section_audio_subtitle) {
                with(AudioPassthroughItem(viewModel, uiState)) { invoke() }
                with(PreferredAudioLangItem(uiState)) { invoke() }
                with(SubtitleLangItem(uiState)) { invoke() }
                with(SubtitleFontSizeItem(viewModel, uiState)) { invoke() }
                with(SubtitleColorItem(viewModel, uiState)) { invoke() }
                with(SubtitleBackgroundItem(viewModel, uiState)) { invoke() }
            }
            section(R.string.section_timer) { with(SleepTimerSettingItem(viewModel, uiState)) { Content() } }
            section(R.string.section_security) {
                with(ParentalPinSettingItem(viewModel, uiState)) { Content() }
                // The empty subtitle leaves only the title; a tap leaves this screen through
                // onHiddenChannels.
                SettingRow(stringResource(R.string.hidden_channels_title), "", onHiddenChannels)
            }
        }
    }
    // The dialog is drawn after GradientBackground, so it appears over the whole screen. Its text,
    // error and visibility all live in the view model, and the field keeps nothing itself.
    if (state.pinDialogVisible) {
        // A tap outside the dialog and the Cancel button both call dismissPinDialog. Only Save
        // calls savePin, and whatever it checks shows up through pinError.
        AlertDialog(
            onDismissRequest = viewModel::dismissPinDialog,
            title = { Text(stringResource(R.string.pin_dialog_title)) },
            text = {
                OutlinedTextField(state.pinInput, viewModel::setPinInput, placeholder = { Text(stringResource(R.string.pin_placeholder)) },
                    isError = state.pinError != null, supportingText = { state.pinError?.let { Text(it) } }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
            },
            confirmButton = { TextButton(onClick = viewModel::savePin) { Text(stringResource(R.string.save)) } },
            dismissButton = { TextButton(onClick = viewModel::dismissPinDialog) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** A titled card holding one section's settings, as one list item. */
private fun LazyListScope.section(titleId: Int, content: @Composable LazyItemScope.() -> Unit) = item {
    // The title sits above the card, not inside it.
    Text(stringResource(titleId), color = PurpleLight, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))
    // The content runs inside the card's Column, so its settings stack vertically, while its
    // receiver stays the outer LazyItemScope.
    GradientCard(Modifier.fillMaxWidth()) { content() }
}

/** A dropdown over fixed choices, each a value with its label; a value outside them shows as itself. */
@Composable
private fun <T> ChoiceSetting(title: String, value: T, choices: List<Pair<T, String>>, onChoose: (T) -> Unit) =
    DropdownSetting(title, choices.firstOrNull { it.first == value }?.second ?: value.toString(), choices.map { it.second }) { label ->
        onChoose(choices.first { it.second == label }.first)
    }

/** Web account: register or log in (login brings the account's playlists in as profiles), or log out. */
@Composable
private fun AccountSection(state: SettingsUiState, viewModel: SettingsViewModel) {
    // The logged-in branch returns early, so the form fields and their saved state are composed
    // only while logged out.
    if (state.isLoggedIn) {
        Text(state.userEmail, color = Color.White)
        Text(stringResource(R.string.account_sync_info), color = TextSecondary, fontSize = 12.sp)
        GradientButton(stringResource(R.string.account_logout), viewModel::accountLogout, Modifier.fillMaxWidth().padding(top = 8.dp))
        return
    }
    // The typed values live in rememberSaveable, not in the view model. They survive recreation
    // and reach the view model only as arguments to accountLogin and accountRegister.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var name by rememberSaveable { mutableStateOf("") }
    Text(stringResource(R.string.account_login_info), color = TextSecondary)
    // Editing the email or password clears any error shown. Editing the name (next field) does
    // not.
    OutlinedTextField(email, { email = it; viewModel.clearAccountError() }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.account_email)) },
        singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
    OutlinedTextField(password, { password = it; viewModel.clearAccountError() }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.account_password)) },
        singleLine = true, visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password))
    OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.account_name)) }, singleLine = true)
    // The server's codes get their own texts; any other failure is shown as it came.
    state.accountError?.let { error ->
        val known = when (error) {
            "invalid_credentials" -> R.string.error_invalid_credentials
            "email_exists" -> R.string.error_email_exists
            "device_limit" -> R.string.error_device_limit
            else -> null
        }
        // For example, "email_exists" shows the localized text, and a code with no match is shown
        // as the raw string.
        Text(known?.let { stringResource(it) } ?: error, color = TeslaRed, fontSize = 14.sp)
    }
    // While a request runs, the spinner takes the place of both buttons, so no second request can
    // be sent from here.
    if (state.accountLoading) CircularProgressIndicator(color = TeslaRed)
    else Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Email and name are trimmed, but the password is sent exactly as typed.
        GradientButton(stringResource(R.string.account_login), { viewModel.accountLogin(email.trim(), password) }, Modifier.weight(1f))
        GradientButton(stringResource(R.string.account_register), { viewModel.accountRegister(email.trim(), password, name.trim()) }, Modifier.weight(1f))
    }
}
