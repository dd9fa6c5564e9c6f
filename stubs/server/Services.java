/*
 * Answers the movie database and QR image calls from tmdb.json and zxing, and the device backend
 * and playlist portal from in-memory maps.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-ins for the fixed hosts (test doubles, not app code), told apart by the Host header: the maker's device
 * backend (api.media-backend.example, a licence server: always unpaid, never in review), its playlist portal
 * (api.media-portal.example, stores and deletes playlists per device for the backend's url list), the movie database
 * (api.themoviedb.org/3, from tmdb.json) and the QR image service (api.qrserver.com, real QR PNGs made with zxing).
 */
final class Services implements HttpHandler {
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]+={0,2}");
    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private static final Pattern TMDB = Pattern.compile("/3/(movie|person)/(\\d+)/(credits|videos|movie_credits)");
    private static final int TRIAL_DAYS = 0;

    /** One registered device: when it was first seen, and its playlists by id in the order added. */
    private static final class Device {
        final LocalDate firstSeen = LocalDate.now(ZoneId.systemDefault());
        final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    }

    private final JsonObject backend;
    private final JsonObject tmdb;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final AtomicInteger nextPlaylistId = new AtomicInteger(1);

    Services(Path backendFile, Path tmdbFile) throws IOException {
        this.backend = JsonParser.parseString(Files.readString(backendFile)).getAsJsonObject();
        this.tmdb = JsonParser.parseString(Files.readString(tmdbFile)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            switch (host) {
                case "api.media-backend.example":
                    if (path.equals("/device_info")) {
                        deviceInfo(ex);
                        return;
                    }
                    break;
                case "api.media-portal.example":
                    if (path.equals("/playlist")) {
                        playlist(ex);
                        return;
                    }
                    if (path.equals("/delete_playlist")) {
                        deletePlaylist(ex);
                        return;
                    }
                    break;
                case "api.themoviedb.org":
                    tmdb(ex, path);
                    return;
                case "api.qrserver.com":
                    if (path.equals("/v1/create-qr-code/") || path.equals("/v1/create-qr-code")) {
                        qr(ex);
                        return;
                    }
                    break;
                default:
            }
            Http.json(ex, 404, "{\"status\":\"error\",\"message\":\"not found\"}");
        } catch (RuntimeException e) {
            Http.text(ex, 500, String.valueOf(e));
        }
    }

    // ---- device backend and portal

    /** The text posted in a form field: the app sends Base64 of UTF-8; plain text is taken as it is. */
    static String decode(String value) {
        String v = value == null ? "" : value.replaceAll("\\s", "");
        if (v.length() % 4 == 0 && BASE64.matcher(v).matches()) {
            try {
                return new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notBase64) {
                // fall through
            }
        }
        return value == null ? "" : value.trim();
    }

    /** The posted "data" field as JSON, or null. */
    private static JsonObject postedJson(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) return null;
        try {
            JsonElement e = JsonParser.parseString(decode(Http.form(ex).get("data")));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** A device key derived from the MAC: six digits of its SHA-256. */
    static String deviceKey(String mac) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(mac.toLowerCase().getBytes(StandardCharsets.UTF_8));
            long n = ((h[0] & 0xffL) << 24 | (h[1] & 0xffL) << 16 | (h[2] & 0xffL) << 8 | (h[3] & 0xffL)) % 1_000_000L;
            return String.format("%06d", n);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Device device(String mac) {
        return devices.computeIfAbsent(mac.toLowerCase(), k -> new Device());
    }

    private void deviceInfo(HttpExchange ex) throws IOException {
        JsonObject req = postedJson(ex);
        String mac = req == null ? "" : decode(string(req, "device_id"));
        if (mac.isEmpty()) {
            Http.json(ex, 400, "{\"status\":\"error\",\"message\":\"device_id is required\"}");
            return;
        }
        Device device = device(mac);
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate expires = device.firstSeen.plusDays(TRIAL_DAYS);
        long daysLeft = Math.max(0, ChronoUnit.DAYS.between(today, expires));
        JsonObject info = backend.getAsJsonObject("app_info").deepCopy();
        info.addProperty("mac_address", mac);
        info.addProperty("device_key", deviceKey(mac));
        // a licence server: nobody here has paid, no trial is left, and the app is never told it is in review
        info.addProperty("is_paid", false);
        info.addProperty("trial_days", daysLeft);
        info.addProperty("is_trial_ended", daysLeft == 0);
        info.addProperty("expire_date", expires.toString());
        // nor by a version code below the app's own (its posted tag, e.g. "p-tv-1.0.3" is 103), whatever the data says
        String[] tag = string(req, "version").split("-");
        long appVersion = Long.parseLong("0" + tag[tag.length - 1].replaceAll("\\D", ""));
        info.addProperty("version_code", Math.max(appVersion, info.get("version_code").getAsLong()));
        JsonArray urls = new JsonArray();
        synchronized (this) {
            for (JsonObject p : device.playlists.values()) urls.add(p.deepCopy());
        }
        info.add("urls", urls);
        Http.json(ex, 200, info.toString());
    }

    private void playlist(HttpExchange ex) throws IOException {
        JsonObject req = postedJson(ex);
        String mac = req == null ? "" : decode(string(req, "device_id"));
        String name = req == null ? "" : string(req, "playlist_name");
        String url = req == null ? "" : string(req, "playlist_url");
        String type = req == null ? "" : string(req, "playlist_type");
        String id = req == null ? "" : string(req, "playlist_id");
        if (mac.isEmpty() || name.isEmpty() || url.isEmpty() || !(type.equals("general") || type.equals("xc"))) {
            Http.json(ex, 400, "{\"status\":\"error\",\"message\":\"device_id, playlist_name, playlist_url and playlist_type (general|xc) are required\"}");
            return;
        }
        Device device = device(mac);
        synchronized (this) {
            if (id.isEmpty() || id.equals("null")) {
                id = String.valueOf(nextPlaylistId.getAndIncrement());
            } else if (!device.playlists.containsKey(id)) {
                Http.json(ex, 404, "{\"status\":\"error\",\"message\":\"no such playlist for this device\"}");
                return;
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("name", name);
            p.addProperty("url", url);
            p.addProperty("type", type);
            p.addProperty("is_protected", false);
            device.playlists.put(id, p);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("playlist_id", id);
        Http.json(ex, 200, out.toString());
    }

    /** Removes the posted playlist_id from the posted device's playlists; an id the device does not have is refused. */
    private void deletePlaylist(HttpExchange ex) throws IOException {
        JsonObject req = postedJson(ex);
        String mac = req == null ? "" : decode(string(req, "device_id"));
        String id = req == null ? "" : string(req, "playlist_id");
        if (mac.isEmpty() || id.isEmpty()) {
            Http.json(ex, 400, "{\"status\":\"error\",\"message\":\"device_id and playlist_id are required\"}");
            return;
        }
        Device device = device(mac);
        synchronized (this) {
            if (device.playlists.remove(id) == null) {
                Http.json(ex, 404, "{\"status\":\"error\",\"message\":\"no such playlist for this device\"}");
                return;
            }
        }
        Http.json(ex, 200, "{\"status\":\"success\"}");
    }

    // ---- movie database

    private void tmdb(HttpExchange ex, String path) throws IOException {
        Matcher m = TMDB.matcher(path);
        String key = Http.query(ex).get("api_key");
        // Any non-empty api_key is accepted in this stub, while the public movie database refuses
        // keys it did not issue. A bearer token in the Authorization header, which that service
        // also takes, is ignored here, so a request without api_key still gets the 401.
        if (key == null || key.isEmpty()) {
            Http.json(ex, 401, "{\"status_code\":7,\"status_message\":\"Invalid API key: You must be granted a valid key.\",\"success\":false}");
            return;
        }
        JsonObject out = null;
        if (m.matches()) {
            String id = m.group(2);
            JsonObject movies = tmdb.getAsJsonObject("movies");
            JsonObject people = tmdb.getAsJsonObject("people");
            if (m.group(1).equals("movie") && movies.has(id) && m.group(3).equals("credits")) {
                out = credits(id, movies.getAsJsonObject(id), people);
            } else if (m.group(1).equals("movie") && movies.has(id) && m.group(3).equals("videos")) {
                out = new JsonObject();
                out.addProperty("id", Long.parseLong(id));
                JsonArray results = new JsonArray();
                int n = 0;
                for (JsonElement v : movies.getAsJsonObject(id).getAsJsonArray("videos")) {
                    JsonObject video = v.getAsJsonObject().deepCopy();
                    // Every video is tagged English and US in this stub, overwriting whatever the
                    // data holds, and gets a made-up id of the form v<movie>-<n>. The public
                    // service reports each video's own language, region and id.
                    video.addProperty("iso_639_1", "en");
                    video.addProperty("iso_3166_1", "US");
                    video.addProperty("id", "v" + id + "-" + n++);
                    results.add(video);
                }
                out.add("results", results);
            } else if (m.group(1).equals("person") && people.has(id) && m.group(3).equals("movie_credits")) {
                out = movieCredits(id, movies);
            }
        }
        if (out == null) {
            Http.json(ex, 404, "{\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\",\"success\":false}");
        } else {
            Http.json(ex, 200, out.toString());
        }
    }

    private static JsonObject credits(String movieId, JsonObject movie, JsonObject people) {
        JsonArray cast = new JsonArray();
        int order = 0;
        for (JsonElement c : movie.getAsJsonArray("cast")) {
            String personId = c.getAsJsonObject().get("person").getAsString();
            JsonObject person = people.getAsJsonObject(personId);
            JsonObject x = new JsonObject();
            // adult is always false in this stub. Each cast entry carries only the fields set
            // below, so fields such as gender and popularity, which the public credits include,
            // are left out.
            x.addProperty("adult", false);
            x.addProperty("id", Long.parseLong(personId));
            x.add("known_for_department", person.get("known_for_department"));
            x.add("name", person.get("name"));
            x.add("original_name", person.get("name"));
            x.add("profile_path", person.get("profile_path"));
            x.add("character", c.getAsJsonObject().get("character"));
            x.addProperty("credit_id", "c" + movieId + "-" + personId);
            x.addProperty("order", order++);
            cast.add(x);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", Long.parseLong(movieId));
        out.add("cast", cast);
        // crew is always empty in this stub, while the public credits list a film's crew as well.
        out.add("crew", new JsonArray());
        return out;
    }

    /** A person's films: every movie whose cast lists them. */
    private static JsonObject movieCredits(String personId, JsonObject movies) {
        JsonArray cast = new JsonArray();
        for (Map.Entry<String, JsonElement> e : movies.entrySet()) {
            JsonObject movie = e.getValue().getAsJsonObject();
            for (JsonElement c : movie.getAsJsonArray("cast")) {
                if (!c.getAsJsonObject().get("person").getAsString().equals(personId)) continue;
                JsonObject x = new JsonObject();
                x.addProperty("adult", false);
                x.addProperty("id", Long.parseLong(e.getKey()));
                for (String f : new String[] {"title", "poster_path", "backdrop_path", "vote_average", "release_date", "overview"}) {
                    x.add(f, movie.get(f));
                }
                x.add("original_title", movie.get("title"));
                x.add("character", c.getAsJsonObject().get("character"));
                x.addProperty("credit_id", "c" + e.getKey() + "-" + personId);
                cast.add(x);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", Long.parseLong(personId));
        out.add("cast", cast);
        // Only acting credits come back in this stub; the public person credits also list crew
        // jobs.
        out.add("crew", new JsonArray());
        return out;
    }

    // ---- QR images and plain images

    private void qr(HttpExchange ex) throws IOException {
        Map<String, String> q = Http.query(ex);
        String data = q.get("data");
        // Only data and size are read, and size defaults to 200x200. The public QR service's other
        // options, such as format, color and bgcolor, are ignored, so the answer is always a
        // black-on-white PNG.
        Matcher size = SIZE.matcher(q.getOrDefault("size", "200x200"));
        if (data == null || data.isEmpty() || !size.matches()) {
            Http.text(ex, 400, "data and size=WxH are required");
            return;
        }
        int w = Math.max(10, Math.min(1000, Integer.parseInt(size.group(1))));
        int h = Math.max(10, Math.min(1000, Integer.parseInt(size.group(2))));
        try {
            Map<EncodeHintType, Object> hints = Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, w, h, hints);
            BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
            Http.send(ex, 200, "image/png", png(img));
        } catch (WriterException | IllegalArgumentException e) {
            Http.text(ex, 400, "cannot encode: " + e.getMessage());
        }
    }

    /** A plain w x h PNG in a colour picked from seed (the panel's logos and posters). */
    static byte[] solidPng(int seed, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xbfbfbf);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
