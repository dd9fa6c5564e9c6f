package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in servers' plumbing (not app code): query/form parsing, replies, byte ranges, and the short media clips
 * made once with ffmpeg that the stand-in panel serves as streams.
 */
final class Http {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private Http() {}

    /** Parses an application/x-www-form-urlencoded string (query or body). */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static Map<String, String> query(HttpExchange ex) {
        return parseForm(ex.getRequestURI().getRawQuery());
    }

    /** Form fields of a POST body (the query's fields too, body winning). */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> out = query(ex);
        try (InputStream in = ex.getRequestBody()) {
            out.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        return out;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static void json(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void text(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a file, honouring a single "Range: bytes=a-b" request as media players send it. */
    static void file(HttpExchange ex, Path file, String type) throws IOException {
        long size = Files.size(file);
        long from = 0;
        long to = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        // Only a single byte range matches RANGE; a list of ranges or any other header value falls
        // through to a 200 with the whole file, which HTTP allows, where a full server may answer
        // with a multipart reply.
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(code, length);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[16384];
            while (length > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                if (n < 0) break;
                out.write(buf, 0, n);
                length -= n;
            }
        } catch (IOException closedByPlayer) {
            // players close the connection once they have enough
        }
        ex.close();
    }

    /**
     * A test-pattern clip of the given seconds, 160x90 with a tone (H.264 + AAC), as MPEG-TS ("ts"), Matroska ("mkv")
     * or MP4 (any other extension), made once with ffmpeg into dir. Returns null when ffmpeg cannot make it.
     */
    static synchronized Path clip(Path dir, String ext, int seconds) {
        String kind = ext.equals("ts") || ext.equals("mkv") ? ext : "mp4";
        Path out = dir.resolve("clip" + seconds + "." + kind);
        if (Files.isRegularFile(out)) return out;
        try {
            Files.createDirectories(dir);
            Path tmp = Files.createTempFile(dir, "clip", "." + kind);
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-loglevel", "error", "-y",
                    "-f", "lavfi", "-i", "testsrc=size=160x90:rate=25:duration=" + seconds,
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                    "-c:v", "libx264", "-profile:v", "baseline", "-pix_fmt", "yuv420p", "-g", "25",
                    "-c:a", "aac", "-b:a", "64k", "-shortest"));
            if (kind.equals("mp4")) cmd.addAll(List.of("-movflags", "+faststart"));
            cmd.addAll(List.of("-f", kind.equals("ts") ? "mpegts" : kind.equals("mkv") ? "matroska" : "mp4", tmp.toString()));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || Files.size(tmp) == 0) {
                p.destroyForcibly();
                Files.deleteIfExists(tmp);
                System.err.println("stand-in: ffmpeg could not make the " + kind + " clip");
                return null;
            }
            Files.move(tmp, out, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return out;
        } catch (IOException | InterruptedException e) {
            System.err.println("stand-in: no media clip (" + e + ")");
            return null;
        }
    }
}
