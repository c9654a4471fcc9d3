/*
 * Client for a single HTTP endpoint whose operation is picked by an action query parameter. It
 * covers device and PIN registration, playlist save, delete and lookup, remote app configuration,
 * and email/password accounts. Write calls build a JSONObject and hand it to postEncrypted, which
 * encrypts it with encryptBody and posts it as {"encrypted": ...}; read calls send plain GETs and
 * parse the JSON reply. Most calls identify the device through getAndroidId, whose value is cached
 * in the same preferences file that holds the saved login token and email. Every suspend method
 * runs on Dispatchers.IO and catches all exceptions, so failures show only as an empty, null or
 * unsuccessful result, or not at all.
 */
package com.alleren.iptv.data.api

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Holds no mutable fields; all persistent state lives in the preferences file named by PREFS_NAME.
 */
@Singleton
class Z5mpApiService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient
) {
    companion object {
        /**
         * A getter rather than a stored value, so the system property is read on every access, and
         * setting it at runtime redirects later calls. Each action URL appends "?action=...", so
         * the value must not already carry a query string.
         */
        private val BASE_URL: String get() = System.getProperty("z5mp.base.url") ?: "http://203.0.113.10/api.php"
        /**
         * Never used directly as a key: encryptBody hashes it with SHA-256, so text of any length
         * yields a 32-byte AES key. Any receiver must apply the same derivation to decrypt.
         */
        private const val ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY"
        /**
         * This one file holds both the device ID and the user token and email.
         */
        private const val PREFS_NAME = "z5mp_device"
        private const val KEY_DEVICE_ID = "persistent_device_id"
    }

    /**
     * Persistent device identifier.
     * Uses ANDROID_ID and falls back to a random UUID if it is unavailable.
     * The chosen value is stored in preferences and reused.
     */
    fun getAndroidId(): String {
        // MODE_PRIVATE keeps the file readable only by this app's UID.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Return the stored ID if one exists
        val stored = prefs.getString(KEY_DEVICE_ID, null)
        // An empty stored string counts as absent, so a new ID is chosen and stored over it.
        if (!stored.isNullOrEmpty()) return stored

        // Try Settings.Secure.ANDROID_ID
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        // After the first call the stored value wins, so a later change in ANDROID_ID does not
        // change what this returns.
        val deviceId = if (androidId.isNotEmpty()) {
            androidId
        } else {
            // Fallback: generate UUID
            UUID.randomUUID().toString().replace("-", "")
        }

        // Store for future use
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        // apply writes to disk asynchronously, but SharedPreferences updates its in-memory copy at
        // once, so a second call in this process already reads the stored ID.
        return deviceId
    }

    /**
     * Supplies app_version for registerDevice and registerPin.
     */
    private fun getAppVersion(): String {
        // A missing package lookup or a null versionName both fall back to "1.0.0", so the field
        // is never empty.
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            info.versionName ?: "1.0.0"
        } catch (_: Exception) {
            "1.0.0"
        }
    }

    // ─── Encryption ──────────────────────────────────────────────────────────

    private fun encryptBody(json: JSONObject): String {
        val plaintext = json.toString()
        // SHA-256 always produces 32 bytes, so copyOf(32) leaves the digest unchanged and the
        // cipher runs as AES-256.
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(ENCRYPTION_KEY.toByteArray(Charsets.UTF_8))
        val keySpec = SecretKeySpec(keyBytes.copyOf(32), "AES")
        // A fresh random IV per call means the same JSON encrypts to different output each time;
        // the receiver reads the IV back from the message.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        // Layout is 16 IV bytes followed by the ciphertext. For example, 20 bytes of JSON pad to
        // 32 bytes of ciphertext, giving 48 bytes, which Base64 turns into 64 characters.
        val combined = iv + encrypted
        // NO_WRAP keeps line breaks out of the string, so it fits as a single JSON value.
        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }

    /**
     * Fire-and-forget sender shared by the write actions; userRegister, userLogin and
     * forgotPassword repeat its steps inline because they need the response.
     */
    private fun postEncrypted(url: String, json: JSONObject) {
        val encryptedData = encryptBody(json)
        val wrapper = JSONObject().put("encrypted", encryptedData)
        val body = wrapper.toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(url).post(body).build()
        // Runs synchronously on the caller's thread and closes the response without reading it.
        // OkHttp does not throw on HTTP error statuses, so only transport failures reach the
        // caller's catch.
        okHttpClient.newCall(request).execute().close()
    }

    // ─── Save Playlist ───────────────────────────────────────────────────────

    suspend fun savePlaylist(
        playlistName: String,
        playlistType: String,
        serverUrl: String? = null,
        username: String? = null,
        password: String? = null,
        m3uUrl: String? = null
    ) = withContext(Dispatchers.IO) {
        // Any failure, network or JSON, is swallowed and the caller gets Unit either way.
        try {
            val androidId = getAndroidId()
            val json = JSONObject().apply {
                put("playlist_name", playlistName)
                put("playlist_type", playlistType)
                // Only the exact string "xtream" selects credential fields; any other type is sent
                // as an M3U playlist.
                if (playlistType == "xtream") {
                    // org.json's put with a null value removes the key, so null server, user or
                    // password arguments are left out of the payload rather than sent as JSON
                    // null.
                    put("server_url", serverUrl)
                    put("username", username)
                    put("password", password)
                } else {
                    put("m3u_url", m3uUrl)
                }
            }
            // The device ID travels in the URL query, not in the encrypted body.
            val url = "$BASE_URL?action=save_playlist&android_id=$androidId"
            postEncrypted(url, json)
        } catch (_: Exception) { }
    }

    // ─── Register Device ─────────────────────────────────────────────────────

    suspend fun registerDevice() = withContext(Dispatchers.IO) {
        // Same send-and-forget pattern as savePlaylist; the payload is read from Build and the
        // package info at call time.
        try {
            val androidId = getAndroidId()
            val json = JSONObject().apply {
                put("manufacturer", Build.MANUFACTURER)
                put("brand", Build.BRAND)
                put("model", Build.MODEL)
                put("android_version", Build.VERSION.RELEASE)
                put("app_version", getAppVersion())
            }
            val url = "$BASE_URL?action=register_device&android_id=$androidId"
            postEncrypted(url, json)
        } catch (_: Exception) { }
    }

    // ─── Get App Config ──────────────────────────────────────────────────────

    suspend fun getAppConfig(): Map<String, String> = withContext(Dispatchers.IO) {
        try {
            val url = "$BASE_URL?action=get_app_config"
            val request = Request.Builder().url(url).get().build()
            val response = okHttpClient.newCall(request).execute()
            // A missing body yields an empty map, the same as a failed call, so callers cannot
            // tell the two apart.
            val body = response.body?.string() ?: return@withContext emptyMap()
            response.close()
            val json = JSONObject(body)
            // success must be present and true; a missing flag reads as false.
            if (!json.optBoolean("success", false)) return@withContext emptyMap()
            // getJSONObject throws when config is missing or not an object, and the catch turns
            // that into an empty map.
            val configObj = json.getJSONObject("config")
            val result = mutableMapOf<String, String>()
            for (key in configObj.keys()) {
                // optString converts non-string values to text, so a number 5 becomes "5" and true
                // becomes "true"; nested objects come back as their JSON text.
                result[key] = configObj.optString(key, "")
            }
            result
        } catch (_: Exception) {
            emptyMap()
        }
    }

    // ─── Register PIN ────────────────────────────────────────────────────────

    suspend fun registerPin(pin: String) = withContext(Dispatchers.IO) {
        // Sends the PIN together with the same device fields as registerDevice, through the same
        // encrypted path.
        try {
            val androidId = getAndroidId()
            val json = JSONObject().apply {
                put("pin", pin)
                put("manufacturer", Build.MANUFACTURER)
                put("brand", Build.BRAND)
                put("model", Build.MODEL)
                put("android_version", Build.VERSION.RELEASE)
                put("app_version", getAppVersion())
            }
            val url = "$BASE_URL?action=register_pin&android_id=$androidId"
            postEncrypted(url, json)
        } catch (_: Exception) { }
    }

    // ─── Encrypt for QR (public version) ────────────────────────────────────

    fun encryptForQr(data: Map<String, String>): String {
        // Produces exactly the Base64 IV-plus-ciphertext format used for request bodies, but
        // returns it instead of sending it; it does no I/O and is not a suspend function.
        val json = JSONObject(data)
        return encryptBody(json)
    }

    // ─── Delete Playlist ──────────────────────────────────────────────────────

    suspend fun deletePlaylist(playlistName: String, playlistType: String) = withContext(Dispatchers.IO) {
        // The playlist is named only by name and type, with no URL or credentials.
        try {
            val androidId = getAndroidId()
            val json = JSONObject().apply {
                put("playlist_name", playlistName)
                put("playlist_type", playlistType)
            }
            val url = "$BASE_URL?action=delete_playlist&android_id=$androidId"
            postEncrypted(url, json)
        } catch (_: Exception) { }
    }

    // ─── Check Playlists ─────────────────────────────────────────────────────

    suspend fun checkPlaylists(): CheckPlaylistResult? = withContext(Dispatchers.IO) {
        try {
            val androidId = getAndroidId()
            val url = "$BASE_URL?action=check_playlists&android_id=$androidId"
            val request = Request.Builder().url(url).get().build()
            val response = okHttpClient.newCall(request).execute()
            val body = response.body?.string() ?: return@withContext null
            response.close()
            val json = JSONObject(body)
            // Both success and has_playlist must be true; either missing or false returns null.
            if (!json.optBoolean("success", false)) return@withContext null
            if (!json.optBoolean("has_playlist", false)) return@withContext null
            // Throws if playlist is absent, which the catch turns into null.
            val playlist = json.getJSONObject("playlist")
            // A missing playlist_type defaults to "m3u" here, while getPlaylists and
            // getUserPlaylists default it to "xtream".
            CheckPlaylistResult(
                playlist.optString("playlist_name", ""),
                playlist.optString("playlist_type", "m3u"),
                playlist.optStringOrNull("server_url"),
                playlist.optStringOrNull("username"),
                playlist.optStringOrNull("password"),
                playlist.optStringOrNull("m3u_url")
            )
        } catch (_: Exception) {
            null
        }
    }

    // ─── Get All Playlists ────────────────────────────────────────────────────

    suspend fun getPlaylists(): List<CheckPlaylistResult> = withContext(Dispatchers.IO) {
        try {
            val androidId = getAndroidId()
            val url = "$BASE_URL?action=get_playlists&android_id=$androidId"
            val request = Request.Builder().url(url).get().build()
            val response = okHttpClient.newCall(request).execute()
            val body = response.body?.string() ?: return@withContext emptyList<CheckPlaylistResult>()
            response.close()
            val json = JSONObject(body)
            if (!json.optBoolean("success", false)) return@withContext emptyList<CheckPlaylistResult>()
            // getJSONArray throws if playlists is missing, and getJSONObject throws on any
            // non-object element, so one bad entry empties the whole result.
            val arr = json.getJSONArray("playlists")
            (0 until arr.length()).map { i ->
                val p = arr.getJSONObject(i)
                // Fields that are absent or JSON null map to null through optStringOrNull, while a
                // missing name becomes "".
                CheckPlaylistResult(
                    p.optString("playlist_name", ""),
                    p.optString("playlist_type", "xtream"),
                    p.optStringOrNull("server_url"),
                    p.optStringOrNull("username"),
                    p.optStringOrNull("password"),
                    p.optStringOrNull("m3u_url")
                )
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    // ─── User Auth (email/password) ───────────────────────────────────────

    data class UserLoginResult(
        val success: Boolean,
        val userId: Int = 0,
        val token: String = "",
        val email: String = "",
        val displayName: String? = null,
        val error: String? = null,
        val maxDevices: Int = 0,
        val devices: List<Map<String, String>> = emptyList()
    )

    /**
     * Failure carries a reason: the server's error text, "no_response" for an empty body, or the
     * exception message, which itself may be null.
     */
    suspend fun userRegister(email: String, password: String, displayName: String = ""): UserLoginResult = withContext(Dispatchers.IO) {
        try {
            val androidId = getAndroidId()
            val json = JSONObject().apply {
                put("email", email)
                put("password", password)
                put("display_name", displayName)
                // device_name joins manufacturer and model with a single space.
                put("device_name", Build.MANUFACTURER + " " + Build.MODEL)
            }
            val encryptedData = encryptBody(json)
            val wrapper = JSONObject().put("encrypted", encryptedData)
            val body = wrapper.toString().toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url("$BASE_URL?action=user_register&android_id=$androidId").post(body).build()
            val response = okHttpClient.newCall(request).execute()
            val respBody = response.body?.string() ?: return@withContext UserLoginResult(false, error = "no_response")
            response.close()
            val respJson = JSONObject(respBody)
            // optBoolean without a default reads a missing flag as false.
            if (respJson.optBoolean("success")) {
                // display_name is not read from this response, so displayName stays null after
                // registration.
                UserLoginResult(true, respJson.optInt("user_id"), respJson.optString("token"), respJson.optString("email"))
            } else {
                UserLoginResult(false, error = respJson.optString("error"))
            }
        } catch (e: Exception) {
            UserLoginResult(false, error = e.message)
        }
    }

    /**
     * Same encrypted POST as userRegister, with an extra nested device_info object inside the
     * encrypted payload.
     */
    suspend fun userLogin(email: String, password: String): UserLoginResult = withContext(Dispatchers.IO) {
        try {
            val androidId = getAndroidId()
            val json = JSONObject().apply {
                put("email", email)
                put("password", password)
                put("device_name", Build.MANUFACTURER + " " + Build.MODEL)
                val deviceInfo = JSONObject()
                deviceInfo.put("manufacturer", Build.MANUFACTURER)
                deviceInfo.put("model", Build.MODEL)
                deviceInfo.put("android_version", Build.VERSION.RELEASE)
                put("device_info", deviceInfo)
            }
            val encryptedData = encryptBody(json)
            val wrapper = JSONObject().put("encrypted", encryptedData)
            val body = wrapper.toString().toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url("$BASE_URL?action=user_login&android_id=$androidId").post(body).build()
            val response = okHttpClient.newCall(request).execute()
            val respBody = response.body?.string() ?: return@withContext UserLoginResult(false, error = "no_response")
            response.close()
            val respJson = JSONObject(respBody)
            if (respJson.optBoolean("success")) {
                UserLoginResult(true, respJson.optInt("user_id"), respJson.optString("token"),
                    respJson.optString("email"), respJson.optString("display_name"))
            } else {
                val err = respJson.optString("error")
                // device_limit is the only error that also carries max_devices; devices is never
                // filled by this method.
                if (err == "device_limit") {
                    UserLoginResult(false, error = err, maxDevices = respJson.optInt("max_devices"))
                } else {
                    UserLoginResult(false, error = err)
                }
            }
        } catch (e: Exception) {
            UserLoginResult(false, error = e.message)
        }
    }

    /**
     * Ends the session on the server only; local token and email stay until clearUserSession is
     * called.
     */
    suspend fun userLogout(token: String) = withContext(Dispatchers.IO) {
        try {
            val androidId = getAndroidId()
            val json = JSONObject().put("token", token)
            postEncrypted("$BASE_URL?action=user_logout&android_id=$androidId", json)
        } catch (_: Exception) { }
    }

    /**
     * Identifies the user by token in the query instead of the device ID, and parses the reply
     * exactly as getPlaylists does.
     */
    suspend fun getUserPlaylists(token: String): List<CheckPlaylistResult> = withContext(Dispatchers.IO) {
        try {
            val url = "$BASE_URL?action=user_playlists&token=$token"
            val request = Request.Builder().url(url).get().build()
            val response = okHttpClient.newCall(request).execute()
            val body = response.body?.string() ?: return@withContext emptyList()
            response.close()
            val json = JSONObject(body)
            if (!json.optBoolean("success")) return@withContext emptyList()
            val arr = json.getJSONArray("playlists")
            (0 until arr.length()).map { i ->
                val p = arr.getJSONObject(i)
                CheckPlaylistResult(
                    p.optString("playlist_name", ""),
                    p.optString("playlist_type", "xtream"),
                    p.optStringOrNull("server_url"),
                    p.optStringOrNull("username"),
                    p.optStringOrNull("password"),
                    p.optStringOrNull("m3u_url")
                )
            }
        } catch (_: Exception) { emptyList() }
    }

    /**
     * The reply's token is not read; the token passed in is echoed back in a successful result.
     */
    suspend fun checkUserSession(token: String): UserLoginResult = withContext(Dispatchers.IO) {
        try {
            val url = "$BASE_URL?action=user_check_session&token=$token"
            val request = Request.Builder().url(url).get().build()
            val response = okHttpClient.newCall(request).execute()
            val body = response.body?.string() ?: return@withContext UserLoginResult(false)
            response.close()
            val json = JSONObject(body)
            if (json.optBoolean("success")) {
                UserLoginResult(true, json.optInt("user_id"), token,
                    json.optString("email"), json.optString("display_name"))
            } else {
                // Unlike userLogin, failures here carry no error text, so error stays null.
                UserLoginResult(false)
            }
        } catch (_: Exception) { UserLoginResult(false) }
    }

    /**
     * Sends no device ID, and the result reflects only whether the HTTP status was 2xx; the body
     * is ignored.
     */
    suspend fun forgotPassword(email: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val json = JSONObject().put("email", email)
            val encryptedData = encryptBody(json)
            val wrapper = JSONObject().put("encrypted", encryptedData)
            val body = wrapper.toString().toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url("$BASE_URL?action=user_forgot_password").post(body).build()
            val response = okHttpClient.newCall(request).execute()
            // isSuccessful comes from the status line already received, so reading it after close
            // still works.
            response.close()
            response.isSuccessful
        } catch (_: Exception) { false }
    }

    // ─── User Authentication Storage ─────────────────────────────────────

    fun saveUserToken(token: String, email: String) {
        // Writes both values in one edit, so they are committed together.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putString("user_token", token)
            .putString("user_email", email)
            .apply()
    }

    /**
     * Null until saveUserToken has run, and again after clearUserSession.
     */
    fun getSavedUserToken(): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString("user_token", null)
    }

    fun getSavedUserEmail(): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString("user_email", null)
    }

    /**
     * Removes only the login keys; the stored device ID survives, so getAndroidId keeps returning
     * the same value.
     */
    fun clearUserSession() {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().remove("user_token").remove("user_email").apply()
    }
}

/** A JSON null reads as no value, where optString would give the text "null". */
private fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)
