/*
 * A username and password pair, kept together as one value.
 */
package com.alleren.iptv.domain.model

data class Credentials(val username: String, val password: String)
