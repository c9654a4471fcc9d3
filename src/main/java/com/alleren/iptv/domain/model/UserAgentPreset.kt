/*
 * A named User-Agent: a display name paired with the header value.
 */
package com.alleren.iptv.domain.model

data class UserAgentPreset(val name: String, val value: String)
