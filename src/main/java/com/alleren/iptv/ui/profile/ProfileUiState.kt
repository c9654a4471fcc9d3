/*
 * Immutable snapshot of the profile screen's state; defaults describe an idle screen with no
 * dialogs, selection or account info.
 */
package com.alleren.iptv.ui.profile

import com.alleren.iptv.data.api.UserInfo
import com.alleren.iptv.domain.model.Profile

data class ProfileUiState(
    val isLoading: Boolean = false,
    val showCreateDialog: Boolean = false,
    val editingProfile: Profile? = null,
    val selectedProfileId: Long? = null,
    val accountInfoMap: Map<Long, UserInfo> = emptyMap(),
    val deletingProfile: Profile? = null,
)
