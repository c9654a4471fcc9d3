/*
 * Distinguishes two device modes, TV and MOBILE_TABLET, as a closed enum.
 */
package com.alleren.iptv.domain.model

enum class DeviceMode { TV, MOBILE_TABLET }
