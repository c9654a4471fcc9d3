package com.alleren.iptv.ui.login

import com.alleren.iptv.domain.model.Profile

internal suspend fun LoginViewModel.savePlaylistM3u(profile: Profile, m3uUrl: String) {
    // Unlike the Xtream path, the M3U URL is sent without trimming.
    z5mpApiService.savePlaylist(
        name = profile.name,
        type = "m3u",
        m3u_url = m3uUrl
    )
}
