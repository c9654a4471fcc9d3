/*
 * Room table of profiles holding connection details, language and stream preferences, and an
 * active flag.
 */
package com.alleren.iptv.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert, and createdAt is read from the clock when the
 * object is constructed, not when it is saved.
 */
@Entity(tableName = "profiles")
data class ProfileEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val avatarColor: String,
    val connectionType: String,
    val serverUrl: String? = null,
    val username: String? = null,
    val encryptedPassword: String? = null,
    val m3uUrl: String? = null,
    val preferredStreamMode: String = "TS",
    val preferredAudioLang: String? = null,
    val preferredSubtitleLang: String? = null,
    val isActive: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
