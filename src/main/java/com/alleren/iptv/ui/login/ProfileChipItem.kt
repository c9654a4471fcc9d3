/*
 * Lazy list item that draws one profile chip by index, pairing the profile with its account info
 * and a remembered click action.
 */
package com.alleren.iptv.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Profile

class ProfileChipItem(
    private val items: List<Profile>,
    private val accountInfoMap: Map<Long, UserInfo>,
    private val onProfileSelected: (Profile) -> Unit
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val profile = items[index]
        // Null when the map holds no entry for this profile's id, and ProfileChip receives that
        // null as is.
        val info = accountInfoMap[profile.id]
        val onClick = remember(onProfileSelected, profile) {
            ProfileSelectAction(
                onProfileSelected = onProfileSelected,
                profile = profile
            )
        }
        ProfileChip(profile, info, onClick)
    }
}
