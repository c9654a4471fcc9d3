/*
 * Sealed set of login failures; only AutoLoginFailed carries data, a nullable message.
 */
package com.alleren.iptv.ui.login

// Definisikan error type
sealed class LoginError {
    object InvalidUrlFormat : LoginError()
    object ConnectionError : LoginError()
    object M3UConnectionError : LoginError()
    data class AutoLoginFailed(val message: String?) : LoginError()
}
