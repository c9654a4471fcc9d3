package com.alleren.iptv.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.alleren.iptv.domain.model.Profile

/** Lit la liste des profils. */
private fun readProfiles(profilesState: State<List<Profile>>): List<Profile> =
    profilesState.value

/** Lit l'état d'UI. */
internal fun readUiState(uiState: State<ProfileUiState>): ProfileUiState = uiState.value

// Accesseurs des champs éditables du formulaire de profil.

private fun readEditName(editName: MutableState<String>): String = editName.value
/**
 * Assigning value notifies the snapshot system, so composables that read this state during
 * composition are scheduled to recompose.
 */
private fun writeEditName(editName: MutableState<String>, value: String) {
    editName.value = value
}

/**
 * A read inside a composable subscribes it to this state; a read outside composition just returns
 * the current value.
 */
private fun readEditM3uUrl(editM3uUrl: MutableState<String>): String = editM3uUrl.value
private fun writeEditM3uUrl(editM3uUrl: MutableState<String>, value: String) {
    editM3uUrl.value = value
}

private fun readEditServerUrl(editServerUrl: MutableState<String>): String = editServerUrl.value
private fun writeEditServerUrl(editServerUrl: MutableState<String>, value: String) {
    editServerUrl.value = value
}

private fun readEditUsername(editUsername: MutableState<String>): String = editUsername.value
private fun writeEditUsername(editUsername: MutableState<String>, value: String) {
    editUsername.value = value
}

private fun readEditPassword(editPassword: MutableState<String>): String = editPassword.value
/**
 * Stores the given string exactly as passed, without trimming or validation.
 */
private fun writeEditPassword(editPassword: MutableState<String>, value: String) {
    editPassword.value = value
}
