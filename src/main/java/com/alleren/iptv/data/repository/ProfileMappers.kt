package com.alleren.iptv.data.repository

import com.alleren.iptv.data.db.entity.ProfileEntity
import com.alleren.iptv.domain.model.Connection
import com.alleren.iptv.domain.model.Profile
import com.alleren.iptv.domain.model.StreamMode

/**
 * Throws on an unknown connectionType, a null field that type requires, or a preferredStreamMode
 * that names no StreamMode constant.
 */
fun ProfileEntity.toDomain(): Profile = Profile(
    id = id,
    name = name,
    avatarColor = avatarColor,
    connection = when (connectionType) {
        "xtream" -> Connection.XtreamCodes(
            serverUrl = serverUrl!!,
            username = username!!,
            password = encryptedPassword!!
        )
        "m3u" -> Connection.M3U(url = m3uUrl!!)
        else -> error("Unknown connection type: $connectionType")
    },
    preferredStreamMode = StreamMode.valueOf(preferredStreamMode),
    preferredAudioLang = preferredAudioLang,
    preferredSubtitleLang = preferredSubtitleLang,
    isActive = isActive,
    createdAt = createdAt
)

/**
 * Only the chosen connection's columns are filled and the rest stay null. The mode is stored by
 * enum name, so renaming a constant breaks reading stored rows.
 */
fun Profile.toEntity(): ProfileEntity = ProfileEntity(
    id = id,
    name = name,
    avatarColor = avatarColor,
    connectionType = when (connection) {
        is Connection.XtreamCodes -> "xtream"
        is Connection.M3U -> "m3u"
    },
    serverUrl = (connection as? Connection.XtreamCodes)?.serverUrl,
    username = (connection as? Connection.XtreamCodes)?.username,
    encryptedPassword = (connection as? Connection.XtreamCodes)?.password,
    m3uUrl = (connection as? Connection.M3U)?.url,
    preferredStreamMode = preferredStreamMode.name,
    preferredAudioLang = preferredAudioLang,
    preferredSubtitleLang = preferredSubtitleLang,
    isActive = isActive,
    createdAt = createdAt
)
