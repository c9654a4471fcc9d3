package com.alleren.iptv.ui.login

import com.alleren.iptv.domain.model.Profile

internal suspend fun LoginViewModel.savePlaylistXtream(
    profile: Profile,
    serverUrl: String,
    username: String,
    password: String
) {
    // Trailing slashes are dropped, e.g. "host:8080//" becomes "host:8080".
    val normalizedUrl = serverUrl.trimEnd('/')
    z5mpApiService.savePlaylist(
        name = profile.name,
        type = "xtream",
        url = normalizedUrl,
        username = username,
        password = password
    )
}
