/*
 * Holds one user profile with its connection and playback preferences; stream mode defaults to TS,
 * and createdAt to construction time.
 */
package com.alleren.iptv.domain.model

data class Profile(
    val id: Long = 0,
    val name: String,
    val avatarColor: String,
    val connection: Connection,
    val preferredStreamMode: StreamMode = StreamMode.TS,
    val preferredAudioLang: String? = null,
    val preferredSubtitleLang: String? = null,
    val isActive: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
