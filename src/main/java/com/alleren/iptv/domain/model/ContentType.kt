/*
 * Names three content kinds, LIVE, VOD and SERIES, with ordinals zero to two.
 */
package com.alleren.iptv.domain.model

enum class ContentType { LIVE, VOD, SERIES }
