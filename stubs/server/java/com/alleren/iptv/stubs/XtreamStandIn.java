// Stands in for an Xtream Codes IPTV server (the server a user enters on the login screen and that
// XtreamCodesApiImpl talks to). It serves the catalogue in xtream-catalogue.json (account, live
// categories and channels, movies, series with seasons and episodes) over the Xtream endpoints:
// player_api.php (authentication and its actions), xmltv.php, get.php (M3U) and the
// /live, /movie and /series stream URLs, which answer with a generated one-second WAV tone.
// EPG programmes are laid out around the current time on each request.
package com.alleren.iptv.stubs;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

public final class XtreamStandIn {
    private static String baseUrl;
    private static JSONObject catalogue;

    private XtreamStandIn() {}

    /** Starts the server once per JVM (class loader) and returns its base URL, "http://127.0.0.1:PORT". */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                catalogue = new JSONObject(StandInHttp.resource("xtream-catalogue.json"));
            } catch (Exception e) {
                throw new IllegalStateException("bad xtream-catalogue.json", e);
            }
            baseUrl = StandInHttp.start(XtreamStandIn::handle);
        }
        return baseUrl;
    }

    private static void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StandInHttp.query(ex);
        String[] parts = path.split("/");
        if (path.equals("/player_api.php")) {
            StandInHttp.sendText(ex, 200, "application/json", playerApi(q));
        } else if (path.equals("/xmltv.php") && authorized(q.get("username"), q.get("password"))) {
            StandInHttp.sendText(ex, 200, "application/xml", xmltv());
        } else if (path.equals("/get.php") && authorized(q.get("username"), q.get("password"))) {
            StandInHttp.sendText(ex, 200, "audio/x-mpegurl", m3u(q));
        } else if (path.startsWith("/logo/")) {
            StandInHttp.send(ex, 200, "image/png", StandInHttp.png(64, 64, path.hashCode() & 0xffffff));
        } else if (parts.length == 5 && (parts[1].equals("live") || parts[1].equals("movie") || parts[1].equals("series"))) {
            String id = parts[4].contains(".") ? parts[4].substring(0, parts[4].indexOf('.')) : parts[4];
            if (!authorized(parts[2], parts[3])) {
                StandInHttp.sendText(ex, 401, "text/plain", "unauthorized");
            } else if (!streamIds(parts[1]).contains(id)) {
                StandInHttp.sendText(ex, 404, "text/plain", "no such stream");
            } else {
                StandInHttp.send(ex, 200, "audio/wav", StandInHttp.wavTone(220 + Integer.parseInt(id) % 24 * 20));
            }
        } else if (path.equals("/xmltv.php") || path.equals("/get.php")) {
            StandInHttp.sendText(ex, 401, "text/plain", "unauthorized");
        } else {
            StandInHttp.sendText(ex, 404, "text/plain", "not found");
        }
    }

    private static boolean authorized(String user, String pass) throws Exception {
        JSONObject account = catalogue.getJSONObject("account");
        return account.getString("username").equals(user) && account.getString("password").equals(pass);
    }

    private static String playerApi(Map<String, String> q) throws Exception {
        if (!authorized(q.get("username"), q.get("password"))) {
            return "{\"user_info\":{\"auth\":0}}";
        }
        String action = q.getOrDefault("action", "");
        String category = q.get("category_id");
        switch (action) {
            case "": return auth().toString();
            case "get_live_categories": return categories("live").toString();
            case "get_vod_categories": return categories("vod").toString();
            case "get_series_categories": return categories("series").toString();
            case "get_live_streams": return liveStreams(category).toString();
            case "get_vod_streams": return vodStreams(category).toString();
            case "get_series": return seriesList(category).toString();
            case "get_vod_info": return vodInfo(q.get("vod_id")).toString();
            case "get_series_info": return seriesInfo(q.get("series_id")).toString();
            case "get_short_epg": return epg(q.get("stream_id"), q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4, true).toString();
            case "get_simple_data_table": return epg(q.get("stream_id"), Integer.MAX_VALUE, false).toString();
            default: return "[]";
        }
    }

    private static JSONObject auth() throws Exception {
        JSONObject account = catalogue.getJSONObject("account");
        long now = System.currentTimeMillis() / 1000;
        // The user_info here always shows no active connections (active_cons is "0") and takes
        // exp_date and created_at from the current time on every call, so the account never
        // expires and never nears its connection limit. A real Xtream Codes server reports its
        // live connection count and fixed account dates.
        JSONObject user = new JSONObject()
                .put("username", account.getString("username"))
                .put("password", account.getString("password"))
                .put("message", "")
                .put("auth", 1)
                .put("status", "Active")
                .put("exp_date", String.valueOf(now + account.getLong("valid_days") * 86400))
                .put("is_trial", account.getString("is_trial"))
                .put("active_cons", "0")
                .put("created_at", String.valueOf(now - 30 * 86400))
                .put("max_connections", account.getString("max_connections"))
                .put("allowed_output_formats", new JSONArray().put("m3u8").put("ts"));
        JSONObject server = new JSONObject()
                .put("url", "127.0.0.1")
                .put("port", baseUrl.substring(baseUrl.lastIndexOf(':') + 1))
                .put("https_port", "")
                .put("server_protocol", "http")
                .put("rtmp_port", "")
                .put("timezone", "UTC")
                .put("timestamp_now", now)
                .put("time_now", format("yyyy-MM-dd HH:mm:ss", now * 1000));
        return new JSONObject().put("user_info", user).put("server_info", server);
    }

    private static JSONArray categories(String section) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray cats = catalogue.getJSONArray(section);
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            out.put(new JSONObject().put("category_id", c.getString("category_id"))
                    .put("category_name", c.getString("category_name")).put("parent_id", 0));
        }
        return out;
    }

    /** Every [category, item] pair of a section ("live"/"channels", "vod"/"movies", "series"/"series"). */
    private static List<JSONObject[]> items(String section, String key) throws Exception {
        List<JSONObject[]> out = new ArrayList<>();
        JSONArray cats = catalogue.getJSONArray(section);
        for (int i = 0; i < cats.length(); i++) {
            JSONArray list = cats.getJSONObject(i).getJSONArray(key);
            for (int j = 0; j < list.length(); j++) {
                out.add(new JSONObject[] {cats.getJSONObject(i), list.getJSONObject(j)});
            }
        }
        return out;
    }

    private static List<String> streamIds(String kind) throws Exception {
        List<String> ids = new ArrayList<>();
        if (kind.equals("series")) {
            for (JSONObject[] s : items("series", "series")) {
                for (JSONArray eps : episodes(s[1]).values()) {
                    for (int i = 0; i < eps.length(); i++) ids.add(eps.getJSONObject(i).getString("id"));
                }
            }
        } else {
            for (JSONObject[] it : items(kind.equals("live") ? "live" : "vod", kind.equals("live") ? "channels" : "movies")) {
                ids.add(String.valueOf(it[1].getInt("stream_id")));
            }
        }
        return ids;
    }

    private static boolean inCategory(JSONObject cat, String category) throws Exception {
        return category == null || category.isEmpty() || cat.getString("category_id").equals(category);
    }

    private static String logo(String name) {
        return baseUrl + "/logo/" + name + ".png";
    }

    /**
     * Every channel is listed with tv_archive 0 and no archive duration, so no catch-up is
     * offered. A real server marks channels that have archive recording enabled.
     */
    private static JSONArray liveStreams(String category) throws Exception {
        JSONArray out = new JSONArray();
        int num = 0;
        for (JSONObject[] it : items("live", "channels")) {
            num++;
            if (!inCategory(it[0], category)) continue;
            JSONObject ch = it[1];
            out.put(new JSONObject().put("num", num).put("name", ch.getString("name")).put("stream_type", "live")
                    .put("stream_id", ch.getInt("stream_id")).put("stream_icon", logo("live" + ch.getInt("stream_id")))
                    .put("epg_channel_id", ch.getString("epg_channel_id")).put("added", "1700000000")
                    .put("category_id", it[0].getString("category_id")).put("custom_sid", "").put("tv_archive", 0)
                    .put("direct_source", "").put("tv_archive_duration", 0));
        }
        return out;
    }

    private static JSONArray vodStreams(String category) throws Exception {
        JSONArray out = new JSONArray();
        int num = 0;
        for (JSONObject[] it : items("vod", "movies")) {
            num++;
            if (!inCategory(it[0], category)) continue;
            JSONObject m = it[1];
            out.put(new JSONObject().put("num", num).put("name", m.getString("name")).put("stream_type", "movie")
                    .put("stream_id", m.getInt("stream_id")).put("stream_icon", logo("movie" + m.getInt("stream_id")))
                    .put("rating", m.getString("rating")).put("rating_5based", m.getDouble("rating") / 2)
                    .put("added", "1700000000").put("category_id", it[0].getString("category_id"))
                    .put("container_extension", m.getString("container_extension")).put("custom_sid", "")
                    .put("direct_source", "").put("year", m.getString("year")).put("plot", m.getString("plot"))
                    .put("cast", m.getString("cast")).put("director", m.getString("director"))
                    .put("genre", m.getString("genre")).put("duration", m.getString("duration")));
        }
        return out;
    }

    private static JSONObject vodInfo(String vodId) throws Exception {
        for (JSONObject[] it : items("vod", "movies")) {
            JSONObject m = it[1];
            if (!String.valueOf(m.getInt("stream_id")).equals(vodId)) continue;
            String[] hms = m.getString("duration").split(":");
            int secs = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
            JSONObject info = new JSONObject().put("name", m.getString("name")).put("o_name", m.getString("name"))
                    .put("movie_image", logo("movie" + vodId)).put("stream_icon", logo("movie" + vodId))
                    .put("cover_big", logo("movie" + vodId)).put("plot", m.getString("plot"))
                    .put("description", m.getString("plot")).put("cast", m.getString("cast"))
                    .put("actors", m.getString("cast")).put("director", m.getString("director"))
                    .put("genre", m.getString("genre")).put("releasedate", m.getString("year") + "-01-01")
                    .put("year", m.getString("year")).put("duration", m.getString("duration"))
                    .put("duration_secs", secs).put("rating", m.getString("rating"))
                    .put("container_extension", m.getString("container_extension"))
                    .put("backdrop_path", new JSONArray()).put("youtube_trailer", "");
            JSONObject movieData = new JSONObject().put("stream_id", m.getInt("stream_id")).put("name", m.getString("name"))
                    .put("added", "1700000000").put("category_id", it[0].getString("category_id"))
                    .put("container_extension", m.getString("container_extension")).put("custom_sid", "")
                    .put("direct_source", "");
            return new JSONObject().put("info", info).put("movie_data", movieData);
        }
        return new JSONObject();
    }

    private static JSONObject seriesEntry(JSONObject cat, JSONObject s, int num) throws Exception {
        return new JSONObject().put("num", num).put("name", s.getString("name")).put("series_id", s.getInt("series_id"))
                .put("cover", logo("series" + s.getInt("series_id"))).put("plot", s.getString("plot"))
                .put("cast", s.getString("cast")).put("director", s.getString("director"))
                .put("genre", s.getString("genre")).put("releaseDate", s.getString("releaseDate"))
                .put("last_modified", "1700000000").put("rating", s.getString("rating"))
                .put("rating_5based", s.getDouble("rating") / 2).put("backdrop_path", new JSONArray())
                .put("youtube_trailer", "").put("episode_run_time", String.valueOf(s.getInt("episode_minutes")))
                .put("category_id", cat.getString("category_id"));
    }

    private static JSONArray seriesList(String category) throws Exception {
        JSONArray out = new JSONArray();
        int num = 0;
        for (JSONObject[] it : items("series", "series")) {
            num++;
            if (inCategory(it[0], category)) out.put(seriesEntry(it[0], it[1], num));
        }
        return out;
    }

    /** Episodes keyed by season number; an episode id is series id * 100 + season * 10 + episode. */
    private static Map<String, JSONArray> episodes(JSONObject s) throws Exception {
        Map<String, JSONArray> out = new java.util.LinkedHashMap<>();
        JSONArray seasons = s.getJSONArray("seasons");
        int minutes = s.getInt("episode_minutes");
        for (int season = 1; season <= seasons.length(); season++) {
            JSONArray titles = seasons.getJSONArray(season - 1);
            JSONArray eps = new JSONArray();
            for (int e = 1; e <= titles.length(); e++) {
                String id = String.valueOf(s.getInt("series_id") * 100 + season * 10 + e);
                JSONObject info = new JSONObject().put("duration", String.format(Locale.US, "00:%02d:00", minutes))
                        .put("duration_secs", minutes * 60).put("plot", titles.getString(e - 1) + ", episode " + e + " of " + s.getString("name") + ".")
                        .put("movie_image", logo("episode" + id)).put("rating", s.getString("rating"))
                        .put("releasedate", s.getString("releaseDate"));
                eps.put(new JSONObject().put("id", id).put("episode_num", e)
                        .put("title", String.format(Locale.US, "%s - S%02dE%02d - %s", s.getString("name"), season, e, titles.getString(e - 1)))
                        .put("container_extension", "mp4").put("info", info).put("custom_sid", "")
                        .put("added", "1700000000").put("season", season).put("direct_source", ""));
            }
            out.put(String.valueOf(season), eps);
        }
        return out;
    }

    private static JSONObject seriesInfo(String seriesId) throws Exception {
        int num = 0;
        for (JSONObject[] it : items("series", "series")) {
            num++;
            JSONObject s = it[1];
            if (!String.valueOf(s.getInt("series_id")).equals(seriesId)) continue;
            Map<String, JSONArray> eps = episodes(s);
            JSONArray seasons = new JSONArray();
            JSONObject episodes = new JSONObject();
            for (Map.Entry<String, JSONArray> e : eps.entrySet()) {
                seasons.put(new JSONObject().put("air_date", s.getString("releaseDate")).put("episode_count", e.getValue().length())
                        .put("id", Integer.parseInt(e.getKey())).put("name", "Season " + e.getKey()).put("overview", "")
                        .put("season_number", Integer.parseInt(e.getKey())).put("cover", logo("series" + seriesId))
                        .put("cover_big", logo("series" + seriesId)));
                episodes.put(e.getKey(), e.getValue());
            }
            return new JSONObject().put("seasons", seasons).put("info", seriesEntry(it[0], s, num)).put("episodes", episodes);
        }
        return new JSONObject();
    }

    /** The programme slots of one channel: {start ms, end ms, index, title, description}. */
    private static List<Object[]> programmes(JSONObject ch) throws Exception {
        JSONObject epg = catalogue.getJSONObject("epg");
        long slot = epg.getLong("slot_minutes") * 60_000L;
        long first = System.currentTimeMillis() / slot * slot - epg.getLong("hours_before") * 3_600_000L;
        JSONArray titles = ch.getJSONArray("programmes");
        List<Object[]> out = new ArrayList<>();
        for (int i = 0; i < epg.getInt("slots"); i++) {
            JSONArray p = titles.getJSONArray(i % titles.length());
            out.add(new Object[] {first + i * slot, first + (i + 1) * slot, i, p.getString(0), p.getString(1)});
        }
        return out;
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** get_short_epg (upcoming only, limited) and get_simple_data_table (all; every channel without stream_id). */
    private static JSONObject epg(String streamId, int limit, boolean upcomingOnly) throws Exception {
        JSONArray listings = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject[] it : items("live", "channels")) {
            JSONObject ch = it[1];
            if (streamId != null && !streamId.isEmpty() && !String.valueOf(ch.getInt("stream_id")).equals(streamId)) continue;
            int count = 0;
            for (Object[] p : programmes(ch)) {
                long start = (Long) p[0], end = (Long) p[1];
                if ((upcomingOnly && end <= now) || count >= limit) continue;
                count++;
                JSONObject entry = new JSONObject().put("id", String.valueOf(ch.getInt("stream_id")) + p[2]).put("epg_id", "1")
                        .put("title", b64((String) p[3])).put("lang", "en")
                        .put("start", format("yyyy-MM-dd HH:mm:ss", start)).put("end", format("yyyy-MM-dd HH:mm:ss", end))
                        .put("description", b64((String) p[4])).put("channel_id", ch.getString("epg_channel_id"))
                        .put("start_timestamp", String.valueOf(start / 1000)).put("stop_timestamp", String.valueOf(end / 1000))
                        .put("stream_id", String.valueOf(ch.getInt("stream_id")));
                // has_archive is always 0 here, while a real server sets it for programmes it has
                // recorded for catch-up.
                if (!upcomingOnly) entry.put("now_playing", start <= now && now < end ? 1 : 0).put("has_archive", 0);
                listings.put(entry);
            }
        }
        return new JSONObject().put("epg_listings", listings);
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String xmltv() throws Exception {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"XtreamStandIn\">\n");
        for (JSONObject[] it : items("live", "channels")) {
            JSONObject ch = it[1];
            sb.append("  <channel id=\"").append(xml(ch.getString("epg_channel_id"))).append("\"><display-name>")
                    .append(xml(ch.getString("name"))).append("</display-name><icon src=\"")
                    .append(xml(logo("live" + ch.getInt("stream_id")))).append("\"/></channel>\n");
        }
        for (JSONObject[] it : items("live", "channels")) {
            JSONObject ch = it[1];
            for (Object[] p : programmes(ch)) {
                sb.append("  <programme start=\"").append(format("yyyyMMddHHmmss", (Long) p[0])).append(" +0000\" stop=\"")
                        .append(format("yyyyMMddHHmmss", (Long) p[1])).append(" +0000\" channel=\"")
                        .append(xml(ch.getString("epg_channel_id"))).append("\"><title lang=\"en\">")
                        .append(xml((String) p[3])).append("</title><desc lang=\"en\">").append(xml((String) p[4]))
                        .append("</desc></programme>\n");
            }
        }
        return sb.append("</tv>\n").toString();
    }

    private static String m3u(Map<String, String> q) throws Exception {
        String ext = q.getOrDefault("output", "ts").equals("ts") ? "ts" : "m3u8";
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (JSONObject[] it : items("live", "channels")) {
            JSONObject ch = it[1];
            String id = String.valueOf(ch.getInt("stream_id"));
            sb.append("#EXTINF:-1 tvg-id=\"").append(ch.getString("epg_channel_id")).append("\" tvg-name=\"")
                    .append(ch.getString("name")).append("\" tvg-logo=\"").append(logo("live" + id))
                    .append("\" group-title=\"").append(it[0].getString("category_name")).append("\",")
                    .append(ch.getString("name")).append('\n')
                    .append(baseUrl).append("/live/").append(q.get("username")).append('/').append(q.get("password"))
                    .append('/').append(id).append('.').append(ext).append('\n');
        }
        return sb.toString();
    }
}
