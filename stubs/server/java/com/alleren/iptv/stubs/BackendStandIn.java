// Stands in for the app's own backend, the api.php that Z5mpApiService calls: app config
// (backend-config.json: splash ad, update and announcement), device registration, playlists per
// device (save, delete, check for the QR flow, list) and the web account (register, login,
// logout, session check, the account's playlists). Request bodies are decrypted with the app's
// key; all state is kept in memory. start() points the app at it through the system property
// z5mp.base.url, which Z5mpApiService reads instead of its fixed address.
package com.alleren.iptv.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BackendStandIn {
    /** The system property Z5mpApiService reads for its backend URL. */
    public static final String URL_PROPERTY = "z5mp.base.url";

    private static String baseUrl;
    private static String config;
    private static final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> devicePlaylists = new HashMap<>();
    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> userPlaylists = new HashMap<>();
    /** token -> {email, android_id} */
    private static final Map<String, String[]> sessions = new HashMap<>();

    private BackendStandIn() {}

    /**
     * Starts the server once per JVM (class loader), sets the system property z5mp.base.url to its
     * "http://127.0.0.1:PORT/api.php" and returns that URL.
     */
    public static synchronized String start() {
        if (baseUrl == null) {
            config = StandInHttp.resource("backend-config.json");
            baseUrl = StandInHttp.start(BackendStandIn::handle);
        }
        System.setProperty(URL_PROPERTY, baseUrl + "/api.php");
        return baseUrl + "/api.php";
    }

    /** Clears devices, playlists, accounts and sessions, and restores the shipped config. */
    public static synchronized void reset() {
        devices.clear();
        devicePlaylists.clear();
        users.clear();
        userPlaylists.clear();
        sessions.clear();
        config = StandInHttp.resource("backend-config.json");
    }

    /** Replaces the config that get_app_config answers (a JSON object of string values). */
    public static synchronized void setConfig(String json) {
        try {
            config = new JSONObject(json).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A PNG this stand-in serves itself, for a config's ad_image_url. */
    public static String adImageUrl() {
        return start().replace("/api.php", "/ad.png");
    }

    /** The android_ids that called register_device, in order. */
    public static synchronized List<String> registeredDevices() {
        return new ArrayList<>(devices.keySet());
    }

    /** Saves a playlist for a device, as save_playlist does ({"playlist_name","playlist_type",...}). */
    public static synchronized void addPlaylist(String androidId, String playlistJson) {
        savePlaylist(devicePlaylists, androidId, parse(playlistJson));
    }

    /** Creates a web account. */
    public static synchronized void addUser(String email, String password, String displayName) {
        createUser(email, password, displayName);
    }

    /** Adds a playlist to a web account's list. */
    public static synchronized void addUserPlaylist(String email, String playlistJson) {
        savePlaylist(userPlaylists, email, parse(playlistJson));
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject createUser(String email, String password, String displayName) {
        try {
            JSONObject user = new JSONObject().put("user_id", users.size() + 1).put("email", email)
                    .put("password", password).put("display_name", displayName);
            users.put(email, user);
            return user;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void savePlaylist(Map<String, List<JSONObject>> store, String owner, JSONObject playlist) {
        List<JSONObject> list = store.computeIfAbsent(owner, k -> new ArrayList<>());
        list.removeIf(p -> samePlaylist(p, playlist));
        list.add(playlist);
    }

    private static boolean samePlaylist(JSONObject a, JSONObject b) {
        return a.optString("playlist_name").equals(b.optString("playlist_name"))
                && a.optString("playlist_type").equals(b.optString("playlist_type"));
    }

    private static JSONObject decrypt(String body) throws Exception {
        Field keyField = Class.forName("com.alleren.iptv.data.api.Z5mpApiService").getDeclaredField("ENCRYPTION_KEY");
        keyField.setAccessible(true);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(((String) keyField.get(null)).getBytes(StandardCharsets.UTF_8));
        byte[] data = Base64.getDecoder().decode(new JSONObject(body).getString("encrypted"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new JSONObject(new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/ad.png")) {
            StandInHttp.send(ex, 200, "image/png", StandInHttp.png(320, 180, 0x7b2ff7));
        } else if (path.equals("/api.php")) {
            Map<String, String> q = StandInHttp.query(ex);
            String body = StandInHttp.body(ex);
            JSONObject data = body.isEmpty() ? new JSONObject() : decrypt(body);
            JSONObject reply;
            synchronized (BackendStandIn.class) {
                reply = api(q.getOrDefault("action", ""), q.getOrDefault("android_id", ""), q.get("token"), data);
            }
            StandInHttp.sendText(ex, 200, "application/json", reply.toString());
        } else {
            StandInHttp.sendText(ex, 404, "text/plain", "not found");
        }
    }

    private static JSONObject api(String action, String androidId, String token, JSONObject data) throws Exception {
        JSONObject ok = new JSONObject().put("success", true);
        String[] session = sessions.get(token != null ? token : data.optString("token"));
        JSONObject user = session == null ? null : users.get(session[0]);
        switch (action) {
            case "get_app_config":
                return ok.put("config", new JSONObject(config));
            case "register_device":
                devices.put(androidId, data);
                return ok;
            case "save_playlist":
                savePlaylist(devicePlaylists, androidId, data);
                return ok;
            case "delete_playlist":
                devicePlaylists.getOrDefault(androidId, new ArrayList<>()).removeIf(p -> samePlaylist(p, data));
                return ok;
            case "check_playlists": {
                List<JSONObject> list = devicePlaylists.getOrDefault(androidId, List.of());
                return list.isEmpty() ? ok.put("has_playlist", false)
                        : ok.put("has_playlist", true).put("playlist", list.get(list.size() - 1));
            }
            case "get_playlists":
                return ok.put("playlists", new JSONArray(devicePlaylists.getOrDefault(androidId, List.of())));
            case "user_register": {
                String email = data.getString("email");
                if (users.containsKey(email)) return fail("email_exists");
                JSONObject created = createUser(email, data.getString("password"), data.optString("display_name"));
                return ok.put("user_id", created.getInt("user_id")).put("token", newSession(email, androidId)).put("email", email);
            }
            case "user_login": {
                JSONObject found = users.get(data.getString("email"));
                if (found == null || !found.getString("password").equals(data.getString("password"))) {
                    return fail("invalid_credentials");
                }
                return ok.put("user_id", found.getInt("user_id")).put("token", newSession(found.getString("email"), androidId))
                        .put("email", found.getString("email")).put("display_name", found.optString("display_name"));
            }
            case "user_logout":
                sessions.remove(data.optString("token"));
                return ok;
            case "user_check_session":
                return user == null ? fail("invalid_session") : ok.put("user_id", user.getInt("user_id"))
                        .put("email", user.getString("email")).put("display_name", user.optString("display_name"));
            case "user_playlists": {
                if (user == null) return fail("invalid_session");
                // The account's own playlists, then those saved from its signed-in devices.
                Map<String, List<JSONObject>> merged = new HashMap<>();
                for (JSONObject p : userPlaylists.getOrDefault(session[0], List.of())) savePlaylist(merged, "", p);
                for (String[] s : sessions.values()) {
                    if (!s[0].equals(session[0])) continue;
                    for (JSONObject p : devicePlaylists.getOrDefault(s[1], List.of())) savePlaylist(merged, "", p);
                }
                return ok.put("playlists", new JSONArray(merged.getOrDefault("", List.of())));
            }
            case "user_forgot_password":
                return ok;
            default:
                return fail("unknown_action");
        }
    }

    private static String newSession(String email, String androidId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[] {email, androidId});
        return token;
    }

    private static JSONObject fail(String error) throws Exception {
        return new JSONObject().put("success", false).put("error", error);
    }
}
