/*
 * Builds the login screen as a lazy column: a subtitle, saved profiles, a tab row, the one form
 * picked by the selected connection tab, and a status line. Every part reads one uiState collected
 * from LoginViewModel; the item classes such as AccountLoginItem take the view model and that
 * State and remember their own callbacks. The forms keep their field text in rememberSaveable
 * state and pass trimmed values to the view model or to callbacks. The screen is left only through
 * onLoggedIn, once the state reports authentication. On TV the Xtream form scrolls into view,
 * focuses its first field, and moves focus between its password field and two buttons through key
 * handlers.
 */
package com.alleren.iptv.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alleren.iptv.R
import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.DeviceMode
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.GradientButton
import com.alleren.iptv.ui.theme.GradientCard
import com.alleren.iptv.ui.theme.LocalDeviceMode
import com.alleren.iptv.ui.theme.TeslaRed
import com.alleren.iptv.ui.theme.TextSecondary

/**
 * Shared by the spinners and the account error text so they use the same red.
 */
internal val AccentColor = TeslaRed

@Composable
fun LoginScreen(addProfile: Boolean = false, onLoggedIn: () -> Unit, viewModel: LoginViewModel = hiltViewModel()) {
    // The State object itself, not its value, is handed to the item classes, so each one reads
    // uiState.value inside its own item.
    val uiState = viewModel.uiState.collectAsState()
    // Remembered here and passed to XtreamForm so the form can scroll the column that holds it.
    val listState = rememberLazyListState()
    // A login by the user always leads on; the automatic login of the active profile does not
    // while a profile is being added.
    LaunchedEffect(uiState.value.isAuthenticated, uiState.value.userTriggeredAuth) {
        // The effect restarts whenever either flag changes. With addProfile true, an automatic
        // login sets isAuthenticated with userTriggeredAuth false and the user stays to add a
        // profile; pressing Connect makes userTriggeredAuth true and leads on. With addProfile
        // false, any authentication leads on.
        if (uiState.value.isAuthenticated && (uiState.value.userTriggeredAuth || !addProfile)) onLoggedIn()
    }
    GradientBackground {
        // Until the automatic-login check finishes, only a spinner shows so the forms do not
        // flash. When a profile is being added, that check is not awaited.
        if (!uiState.value.autoLoginChecked && !addProfile) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), AccentColor)
        } else LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().widthIn(max = 640.dp).align(Alignment.TopCenter),
            contentPadding = PaddingValues(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item { Text(stringResource(R.string.login_subtitle), color = TextSecondary, fontSize = 16.sp) }
            item { with(SavedProfilesItem(viewModel, uiState)) { invoke() } }
            item { with(ConnectionTabsItem(viewModel, uiState)) { invoke() } }
            // The chosen form is always item index 3, after the subtitle, saved profiles and tabs,
            // and that matches the 3 passed to TvFormScrollTask. The saved-profiles item still
            // counts when it draws nothing.
            when (uiState.value.selectedTab) {
                ConnectionTab.XTREAM_CODES -> item { XtreamForm(listState, viewModel) }
                ConnectionTab.M3U -> item { with(M3UFormItem(viewModel, uiState)) { invoke() } }
                ConnectionTab.QR_LOAD -> item { with(QrLoadItem(viewModel, uiState)) { invoke() } }
                ConnectionTab.ACCOUNT -> item { with(AccountLoginItem(viewModel, uiState)) { invoke() } }
            }
            item { with(LoginStatusItem(uiState)) { invoke() } }
        }
    }
}

@Composable
private fun XtreamForm(listState: LazyListState, viewModel: LoginViewModel) {
    // rememberSaveable keeps what was typed across activity recreation, not just recomposition.
    var name by rememberSaveable { mutableStateOf("") }
    var server by rememberSaveable { mutableStateOf("") }
    var user by rememberSaveable { mutableStateOf("") }
    var pass by rememberSaveable { mutableStateOf("") }
    // Remembered so the same requesters stay attached to their fields and buttons across
    // recompositions; the key handlers hold references to them.
    val profileNameReq = remember { FocusRequester() }
    val passwordReq = remember { FocusRequester() }
    val connectReq = remember { FocusRequester() }
    val saveReq = remember { FocusRequester() }
    // On TV the form is scrolled into view and the first field focused, so the remote starts there.
    if (LocalDeviceMode.current == DeviceMode.TV) LaunchedEffect(Unit) {
        // Both tasks run in order in one coroutine, so focus is requested only after the scroll
        // call returns. LaunchedEffect(Unit) runs this once each time the form enters composition,
        // for example when switching back to this tab.
        TvFormScrollTask(listState, 3)()
        FocusProfileNameTask(profileNameReq)()
    }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LoginTextField(name, { name = it }, stringResource(R.string.profile_name_optional), stringResource(R.string.profile_name_placeholder), modifier = Modifier.focusRequester(profileNameReq))
        LoginTextField(server, { server = it }, stringResource(R.string.server_url), "http://", KeyboardType.Uri)
        LoginTextField(user, { user = it }, stringResource(R.string.username), stringResource(R.string.username_placeholder))
        LoginTextField(pass, { pass = it }, stringResource(R.string.password), stringResource(R.string.password_placeholder), KeyboardType.Password, true, Modifier.focusRequester(passwordReq))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Server and username are trimmed but the password is passed as typed, so spaces
            // inside or around it are kept.
            GradientButton(stringResource(R.string.connect), { viewModel.login(server.trim(), user.trim(), pass) },
                Modifier.weight(1f).focusRequester(connectReq).onPreviewKeyEvent(ConnectButtonKeyHandler(passwordReq, saveReq)))
            // The profile name may be an empty string after trimming, since the field is optional.
            GradientButton(stringResource(R.string.save_and_connect), { viewModel.saveAndConnect(name.trim(), server.trim(), user.trim(), pass) },
                Modifier.weight(1f).focusRequester(saveReq).onPreviewKeyEvent(SaveButtonKeyHandler(passwordReq, connectReq)))
        }
    }
}

@Composable
fun M3UForm(isLoading: Boolean, onLogin: (url: String) -> Unit, onSaveAndConnect: (profileName: String, url: String) -> Unit) {
    var name by rememberSaveable { mutableStateOf("") }
    var url by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LoginTextField(name, { name = it }, stringResource(R.string.profile_name_optional), stringResource(R.string.profile_name_placeholder))
        LoginTextField(url, { url = it }, stringResource(R.string.m3u_url_label), stringResource(R.string.m3u_url_placeholder), KeyboardType.Uri)
        // The warning shows only while a load is running, not before the first attempt.
        if (isLoading) Text(stringResource(R.string.m3u_slow_warning), color = TextSecondary, fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Only the URL is trimmed here; the caller decides what an empty URL means.
            GradientButton(stringResource(R.string.connect), { onLogin(url.trim()) }, Modifier.weight(1f))
            GradientButton(stringResource(R.string.save_and_connect), { onSaveAndConnect(name.trim(), url.trim()) }, Modifier.weight(1f))
        }
    }
}

@Composable
fun QrLoadForm(androidId: String, isQrPolling: Boolean, qrPlaylistFound: Boolean, onStartQrPolling: () -> Unit) {
    // Polling starts when the tab opens; leaving the tab stops it (LoginViewModel.setTab).
    LaunchedEffect(Unit) { onStartQrPolling() }
    GradientCard(Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.qr_scan_instruction), color = TextSecondary)
        Text(stringResource(R.string.qr_device_id), color = TextSecondary, fontSize = 12.sp)
        Text(androidId, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // A found playlist takes precedence over the waiting text; when neither flag is set, only
        // the instructions and device id show.
        if (qrPlaylistFound) Text(stringResource(R.string.qr_playlist_found), color = Color.White)
        else if (isQrPolling) Text(stringResource(R.string.qr_waiting), color = TextSecondary)
    }
}

@Composable
fun AccountLoginForm(isLoading: Boolean, error: String?, onLogin: (email: String, password: String) -> Unit, onClearError: () -> Unit) {
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.account_login_info), color = TextSecondary)
        // Every edit also clears the error, so a stale message disappears as soon as the user
        // types.
        LoginTextField(email, { email = it; onClearError() }, stringResource(R.string.account_email), "", KeyboardType.Email)
        LoginTextField(password, { password = it; onClearError() }, stringResource(R.string.account_password), "", KeyboardType.Password, true)
        // The server's codes get their own texts; any other failure reads as refused credentials.
        if (error != null) Text(stringResource(when (error) {
            "device_limit" -> R.string.error_device_limit
            "no_playlists" -> R.string.account_no_playlists
            else -> R.string.error_invalid_credentials
        }), color = AccentColor, fontSize = 14.sp)
        // While loading, the spinner replaces the button, so no second account login can be
        // started from this form; the email is trimmed, the password is not.
        if (isLoading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), AccentColor)
        else GradientButton(stringResource(R.string.account_login), { onLogin(email.trim(), password) }, Modifier.fillMaxWidth())
        Text(stringResource(R.string.account_sync_info), color = TextSecondary, fontSize = 12.sp)
    }
}

@Composable
fun ConnectionTabs(selectedTab: ConnectionTab, onTabSelected: (ConnectionTab) -> Unit) {
    // Labels are looked up by ordinal, so this list must follow the declaration order of
    // ConnectionTab; an entry with no label would throw IndexOutOfBoundsException.
    val labels = listOf(R.string.tab_xtream_codes, R.string.tab_m3u_url, R.string.tab_qr_load, R.string.tab_account)
    TabRow(selectedTabIndex = selectedTab.ordinal, containerColor = Color.Transparent, contentColor = Color.White) {
        ConnectionTab.entries.forEach { tab ->
            Tab(selected = tab == selectedTab, onClick = { onTabSelected(tab) }, text = { Text(stringResource(labels[tab.ordinal]), fontSize = 12.sp) })
        }
    }
}

@Composable
fun SavedProfilesSection(profiles: List<Profile>, accountInfoMap: Map<Long, UserInfo>, onProfileSelected: (Profile) -> Unit) {
    // With no profiles nothing is composed, yet the lazy item in LoginScreen still exists and
    // keeps the form at index 3.
    if (profiles.isEmpty()) return
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.saved_profiles), color = TextSecondary, fontSize = 14.sp)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys come from profile ids, so a chip keeps its identity when the list reorders; ids
            // must be unique, as lazy lists reject duplicate keys.
            items(profiles.size, ProfileKeyAt({ it.id }, profiles), ProfileContentTypeAt(NullContentType, profiles)) { index ->
                with(ProfileChipItem(profiles, accountInfoMap, onProfileSelected)) { invoke(index) }
            }
        }
    }
}

@Composable
fun ProfileChip(profile: Profile, accountInfo: UserInfo?, onClick: () -> Unit) {
    // The whole card is the click target, so one press selects the profile.
    GradientCard(Modifier.clickable(onClick = onClick)) {
        Text(profile.name, color = Color.White, fontWeight = FontWeight.SemiBold)
        // Shows active connections over the maximum, for example 1/2; the line is left out when no
        // account info is known for this profile.
        if (accountInfo != null) Text("👤 ${accountInfo.activeCons}/${accountInfo.maxConnections}", color = TextSecondary, fontSize = 11.sp)
    }
}

@Composable
private fun LoginTextField(
    text: String,
    onTextChange: (String) -> Unit,
    label: String,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and fillMaxWidth is appended, so focus requesters passed
    // in stay attached while every field spans the full width.
    OutlinedTextField(
        value = text,
        onValueChange = onTextChange,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = modifier.fillMaxWidth(),
    )
}
