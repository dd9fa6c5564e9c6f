/*
 * Answers each request by recording its raw path and query in the shared requested list, then
 * routing it. player_api.php looks the user up in catalogue.json and sends login info, catalogue
 * lists or generated EPG, with every "/images/" string made absolute on baseUrl. For an account
 * that is not Active, any action gets []. get.php builds an M3U of all channels, movies and
 * episodes. Other paths must be a known stream of an Active account and get a short clip from
 * Http.clip, served by Http.file. Any RuntimeException becomes a 500 carrying its text.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in IPTV panel (test double, not app code): an Xtream-style panel on its own port serving player_api.php
 * (login and the list/info/EPG actions), get.php (M3U), the live/movie/series/timeshift stream paths (each checking
 * the account and serving a short real clip) and /images/*.png, from catalogue.json. Every request's path and query
 * is recorded for tests.
 */
final class Panel implements HttpHandler {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHIFT_START = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");
    /** EPG programmes run in slots of this many minutes. */
    private static final int SLOT_MINUTES = 90;

    private final JsonObject catalogue;
    private final Path mediaDir;
    private final List<String> requested;
    final String baseUrl;

    Panel(Path catalogueFile, Path mediaDir, String baseUrl, List<String> requested) throws IOException {
        this.catalogue = JsonParser.parseString(Files.readString(catalogueFile)).getAsJsonObject();
        this.mediaDir = mediaDir;
        this.baseUrl = baseUrl;
        this.requested = requested;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String raw = ex.getRequestURI().getRawQuery();
            requested.add(raw == null ? path : path + "?" + raw);
            if (path.equals("/player_api.php")) {
                playerApi(ex, Http.query(ex));
            } else if (path.equals("/get.php")) {
                m3u(ex, Http.query(ex));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                Http.send(ex, 200, "image/png", Services.solidPng(path.hashCode(), 64, 64));
            } else {
                stream(ex, path.substring(1).split("/"));
            }
        } catch (RuntimeException e) {
            Http.text(ex, 500, String.valueOf(e));
        }
    }

    // ---- accounts

    private JsonObject account(String user, String pass) {
        if (user == null || pass == null) return null;
        for (JsonElement e : catalogue.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("username").getAsString().equals(user) && a.get("password").getAsString().equals(pass)) return a;
        }
        return null;
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private JsonObject login(JsonObject account) {
        long now = now();
        JsonObject user = new JsonObject();
        user.addProperty("username", account.get("username").getAsString());
        user.addProperty("password", account.get("password").getAsString());
        user.addProperty("message", "");
        user.addProperty("auth", 1);
        user.addProperty("status", account.get("status").getAsString());
        user.addProperty("exp_date", String.valueOf(now + account.get("expire_days").getAsLong() * 86400L));
        user.addProperty("is_trial", account.get("is_trial").getAsString());
        user.addProperty("active_cons", "0");
        user.addProperty("created_at", String.valueOf(now - 400L * 86400L));
        user.addProperty("max_connections", account.get("max_connections").getAsString());
        JsonArray formats = new JsonArray();
        formats.add("ts");
        user.add("allowed_output_formats", formats);
        JsonObject srv = new JsonObject();
        String hostPort = baseUrl.substring(baseUrl.indexOf("://") + 3);
        srv.addProperty("url", hostPort.substring(0, hostPort.lastIndexOf(':')));
        srv.addProperty("port", hostPort.substring(hostPort.lastIndexOf(':') + 1));
        srv.addProperty("https_port", "");
        srv.addProperty("server_protocol", "http");
        srv.addProperty("rtmp_port", "");
        srv.addProperty("timezone", ZoneId.systemDefault().getId());
        srv.addProperty("timestamp_now", now);
        srv.addProperty("time_now", ZonedDateTime.ofInstant(Instant.ofEpochSecond(now), ZoneId.systemDefault()).format(TIME));
        JsonObject out = new JsonObject();
        out.add("user_info", user);
        out.add("server_info", srv);
        return out;
    }

    // ---- player_api.php

    private void playerApi(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject account = account(q.get("username"), q.get("password"));
        if (account == null) {
            Http.json(ex, 200, "{\"user_info\":{\"auth\":0}}");
            return;
        }
        String action = q.getOrDefault("action", "");
        String category = q.get("category_id");
        if (!action.isEmpty() && !"Active".equals(account.get("status").getAsString())) {
            Http.json(ex, 200, "[]");
            return;
        }
        JsonElement out;
        switch (action) {
            case "":
                out = login(account);
                break;
            case "get_live_categories":
                out = catalogue.get("live_categories");
                break;
            case "get_vod_categories":
                out = catalogue.get("vod_categories");
                break;
            case "get_series_categories":
                out = catalogue.get("series_categories");
                break;
            case "get_live_streams":
                out = listing("live_streams", "live", category, "programmes");
                break;
            case "get_vod_streams":
                out = listing("vod_streams", "movie", category, "info");
                break;
            case "get_series":
                out = listing("series", null, category, "seasons", "episodes");
                break;
            case "get_vod_info":
                out = vodInfo(q.get("vod_id"));
                break;
            case "get_series_info":
                out = seriesInfo(q.get("series_id"));
                break;
            case "get_short_epg":
                out = epg(q.get("stream_id"), true, parseInt(q.get("limit"), 4));
                break;
            case "get_simple_data_table":
                out = epg(q.get("stream_id"), false, 0);
                break;
            default:
                out = new JsonArray();
        }
        Http.json(ex, 200, withBase(out).toString());
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The items of a list, numbered, optionally only those of one category, without the detail fields. */
    private JsonArray listing(String list, String streamType, String category, String... dropped) {
        JsonArray out = new JsonArray();
        int num = 0;
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            num++;
            if (category != null && !category.isEmpty() && !category.equals(item.get("category_id").getAsString())) continue;
            for (String d : dropped) item.remove(d);
            item.addProperty("num", num);
            if (streamType != null) item.addProperty("stream_type", streamType);
            out.add(item);
        }
        return out;
    }

    private JsonObject find(String list, String idField, String id) {
        if (id == null) return null;
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject vodInfo(String id) {
        JsonObject movie = find("vod_streams", "stream_id", id);
        JsonObject out = new JsonObject();
        if (movie == null) {
            out.add("info", new JsonArray());
            out.add("movie_data", new JsonArray());
            return out;
        }
        JsonObject info = movie.getAsJsonObject("info").deepCopy();
        info.addProperty("name", movie.get("name").getAsString());
        JsonObject data = new JsonObject();
        for (String f : new String[] {"stream_id", "name", "added", "category_id", "container_extension", "custom_sid", "direct_source"}) {
            data.add(f, movie.get(f));
        }
        out.add("info", info);
        out.add("movie_data", data);
        return out;
    }

    private JsonObject seriesInfo(String id) {
        JsonObject series = find("series", "series_id", id);
        JsonObject out = new JsonObject();
        if (series == null) {
            out.add("seasons", new JsonArray());
            out.add("info", new JsonArray());
            out.add("episodes", new JsonArray());
            return out;
        }
        JsonObject info = series.deepCopy();
        info.remove("seasons");
        info.remove("episodes");
        out.add("seasons", series.get("seasons"));
        out.add("info", info);
        out.add("episodes", series.get("episodes"));
        return out;
    }

    /**
     * EPG of a live channel: its programme titles in turn, in slots from midnight two days ago to midnight tonight
     * (local time). Short: only from the programme now on, at most limit of them. A programme is in the archive when
     * the channel has tv_archive, it has ended, and it started within tv_archive_duration days.
     */
    private JsonObject epg(String streamId, boolean shortEpg, int limit) {
        JsonArray listings = new JsonArray();
        JsonObject channel = find("live_streams", "stream_id", streamId);
        if (channel != null && channel.getAsJsonArray("programmes").size() > 0) {
            JsonArray titles = channel.getAsJsonArray("programmes");
            boolean archive = channel.get("tv_archive").getAsInt() == 1;
            long now = now();
            long archiveFrom = now - channel.get("tv_archive_duration").getAsLong() * 86400L;
            ZoneId zone = ZoneId.systemDefault();
            ZonedDateTime start = LocalDate.now(zone).minusDays(2).atStartOfDay(zone);
            ZonedDateTime end = LocalDate.now(zone).plusDays(1).atStartOfDay(zone);
            int i = 0;
            while (start.isBefore(end)) {
                ZonedDateTime stop = start.plusMinutes(SLOT_MINUTES);
                long s = start.toEpochSecond();
                long e = stop.toEpochSecond();
                String title = titles.get(i % titles.size()).getAsString();
                if (!shortEpg || e > now) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", streamId + String.format("%04d", i));
                    p.addProperty("epg_id", String.valueOf(streamId));
                    p.addProperty("title", b64(title));
                    p.addProperty("lang", "en");
                    p.addProperty("start", start.format(TIME));
                    p.addProperty("end", stop.format(TIME));
                    p.addProperty("description", b64(title + " on " + channel.get("name").getAsString() + "."));
                    p.addProperty("channel_id", channel.get("epg_channel_id").getAsString());
                    p.addProperty("start_timestamp", String.valueOf(s));
                    p.addProperty("stop_timestamp", String.valueOf(e));
                    p.addProperty("now_playing", s <= now && now < e ? 1 : 0);
                    p.addProperty("has_archive", archive && e <= now && s >= archiveFrom ? 1 : 0);
                    listings.add(p);
                    if (shortEpg && listings.size() >= limit) break;
                }
                start = stop;
                i++;
            }
        }
        JsonObject out = new JsonObject();
        out.add("epg_listings", listings);
        return out;
    }

    /**
     * A timeshift start in the form the app sends (yyyy-MM-dd:HH-mm, local time) of a programme of that many minutes
     * that has ended and started within the channel's tv_archive_duration days, as the EPG's has_archive.
     */
    private boolean inArchive(JsonObject channel, String minutes, String start) {
        try {
            long s = LocalDateTime.parse(start, SHIFT_START).atZone(ZoneId.systemDefault()).toEpochSecond();
            long now = now();
            return minutes.matches("\\d+") && s + Long.parseLong(minutes) * 60 <= now
                    && s >= now - channel.get("tv_archive_duration").getAsLong() * 86400L;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Makes the catalogue's "/images/..." paths absolute on this panel. */
    private JsonElement withBase(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : o.keySet()) o.add(k, withBase(o.get(k)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/images/")) {
            return new com.google.gson.JsonPrimitive(baseUrl + e.getAsString());
        }
        return e;
    }

    // ---- get.php

    private void m3u(HttpExchange ex, Map<String, String> q) throws IOException {
        String user = q.get("username");
        String pass = q.get("password");
        JsonObject account = account(user, pass);
        if (account == null || !"Active".equals(account.get("status").getAsString())) {
            Http.text(ex, 401, "");
            return;
        }
        boolean plus = "m3u_plus".equals(q.get("type"));
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (JsonElement e : catalogue.getAsJsonArray("live_streams")) {
            JsonObject c = e.getAsJsonObject();
            entry(sb, plus, c.get("epg_channel_id").getAsString(), c.get("name").getAsString(), c.get("stream_icon").getAsString(),
                    categoryName("live_categories", c), "live", user, pass, c.get("stream_id").getAsString(), "ts");
        }
        for (JsonElement e : catalogue.getAsJsonArray("vod_streams")) {
            JsonObject m = e.getAsJsonObject();
            entry(sb, plus, "", m.get("name").getAsString(), m.get("stream_icon").getAsString(),
                    categoryName("vod_categories", m), "movie", user, pass, m.get("stream_id").getAsString(),
                    m.get("container_extension").getAsString());
        }
        for (JsonElement e : catalogue.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> season : s.getAsJsonObject("episodes").entrySet()) {
                for (JsonElement ep : season.getValue().getAsJsonArray()) {
                    JsonObject x = ep.getAsJsonObject();
                    String name = String.format("%s S%02d E%02d", s.get("name").getAsString(),
                            Integer.parseInt(season.getKey()), x.get("episode_num").getAsInt());
                    entry(sb, plus, "", name, s.get("cover").getAsString(), categoryName("series_categories", s), "series",
                            user, pass, x.get("id").getAsString(), x.get("container_extension").getAsString());
                }
            }
        }
        Http.send(ex, 200, "audio/x-mpegurl; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void entry(StringBuilder sb, boolean plus, String tvgId, String name, String logo, String group, String type,
                       String user, String pass, String id, String ext) {
        if (logo.startsWith("/images/")) logo = baseUrl + logo;
        sb.append("#EXTINF:-1");
        if (plus) {
            sb.append(" tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"")
                    .append(logo).append("\" group-title=\"").append(group).append('"');
        }
        sb.append(',').append(name).append('\n');
        sb.append(baseUrl).append('/').append(type).append('/').append(user).append('/').append(pass).append('/')
                .append(id).append('.').append(ext).append('\n');
    }

    private String categoryName(String list, JsonObject item) {
        JsonObject c = find(list, "category_id", item.get("category_id").getAsString());
        return c == null ? "" : c.get("category_name").getAsString();
    }

    // ---- streams: live/U/P/ID.ts, movie/U/P/ID.EXT, series/U/P/ID.EXT, timeshift/U/P/DURATION/START/ID.ts

    private void stream(HttpExchange ex, String[] p) throws IOException {
        boolean known = p.length == 4 && (p[0].equals("live") || p[0].equals("movie") || p[0].equals("series"))
                || p.length == 6 && p[0].equals("timeshift");
        if (!known) {
            Http.text(ex, 404, "not found");
            return;
        }
        JsonObject account = account(p[1], p[2]);
        if (account == null || !"Active".equals(account.get("status").getAsString())) {
            Http.text(ex, 401, "unauthorized");
            return;
        }
        String file = p[p.length - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String ext = dot < 0 ? "" : file.substring(dot + 1);
        boolean found;
        switch (p[0]) {
            case "live":
                found = ext.equals("ts") && find("live_streams", "stream_id", id) != null;
                break;
            case "timeshift": {
                JsonObject c = find("live_streams", "stream_id", id);
                found = ext.equals("ts") && c != null && c.get("tv_archive").getAsInt() == 1 && inArchive(c, p[3], p[4]);
                break;
            }
            case "movie": {
                JsonObject m = find("vod_streams", "stream_id", id);
                found = m != null && m.get("container_extension").getAsString().equals(ext);
                break;
            }
            default:
                found = ext.equals(episodeExtension(id));
        }
        if (!found) {
            Http.text(ex, 404, "no such stream");
            return;
        }
        // a movie or an episode is long enough to stop half-way through and resume; the other streams are short
        Path clip = Http.clip(mediaDir, ext, p[0].equals("movie") || p[0].equals("series") ? 20 : 2);
        if (clip == null) {
            Http.text(ex, 503, "no media");
            return;
        }
        Http.file(ex, clip, ext.equals("ts") ? "video/mp2t" : ext.equals("mkv") ? "video/x-matroska" : "video/mp4");
    }

    private String episodeExtension(String id) {
        for (JsonElement s : catalogue.getAsJsonArray("series")) {
            for (Map.Entry<String, JsonElement> season : s.getAsJsonObject().getAsJsonObject("episodes").entrySet()) {
                for (JsonElement ep : season.getValue().getAsJsonArray()) {
                    if (ep.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return ep.getAsJsonObject().get("container_extension").getAsString();
                    }
                }
            }
        }
        return null;
    }
}
