package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import util.NetUtils;

/** The stand-in servers' rules, reached as the app reaches them (fixed hosts over the hosts file and trust store). */
public class StubServerTest {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static String panel;

    @BeforeClass
    public static void up() {
        panel = StubServer.start();
    }

    private static Response get(String url) throws Exception {
        return HTTP.newCall(new Request.Builder().url(url).build()).execute();
    }

    private static JsonElement json(Response r) throws Exception {
        try (r) {
            return JsonParser.parseString(r.body().string());
        }
    }

    private static JsonObject post(String url, JSONObject data) throws Exception {
        FormBody body = new FormBody.Builder().add("data", NetUtils.encodeRequest(data)).build();
        return json(HTTP.newCall(new Request.Builder().url(url).post(body).build()).execute()).getAsJsonObject();
    }

    @Test
    public void panelRefusesWrongCredentials() throws Exception {
        JsonObject refused = json(get(panel + "/player_api.php?username=demo&password=wrong")).getAsJsonObject();
        assertEquals(0, refused.getAsJsonObject("user_info").get("auth").getAsInt());
        assertFalse(refused.getAsJsonObject("user_info").has("status"));
        JsonObject login = json(get(panel + "/player_api.php?username=demo&password=demo123")).getAsJsonObject();
        assertEquals("Active", login.getAsJsonObject("user_info").get("status").getAsString());

        try (Response r = get(panel + "/movie/demo/wrong/1001.mp4")) {
            assertEquals(401, r.code());
        }
        try (Response r = get(panel + "/movie/demo/demo123/1001.mp4")) {
            assertEquals(200, r.code());
            assertTrue(r.body().bytes().length > 1000);
        }
        assertTrue(StubServer.requestedPaths().contains("/movie/demo/demo123/1001.mp4"));
    }

    @Test
    public void streamListFiltersByCategory() throws Exception {
        String api = panel + "/player_api.php?username=demo&password=demo123&action=get_vod_streams";
        JsonArray action = json(get(api + "&category_id=10")).getAsJsonArray();
        assertEquals(2, action.size());
        for (JsonElement m : action) assertEquals("10", m.getAsJsonObject().get("category_id").getAsString());
        assertEquals(4, json(get(api)).getAsJsonArray().size());
    }

    @Test
    public void portalPlaylistsComeBackFromTheBackendForThatDeviceOnly() throws Exception {
        String mac = UUID.randomUUID().toString().substring(0, 12).replaceAll("(..)(?!$)", "$1:");
        JSONObject device = new JSONObject().put("device_id", NetUtils.encodeId(mac)).put("app_type", "Android");
        JsonObject before = post("https://api.media-backend.example/device_info", device);
        assertEquals(mac, before.get("mac_address").getAsString());
        assertFalse(before.get("is_paid").getAsBoolean());
        assertEquals(0, before.getAsJsonArray("urls").size());

        String url = panel + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts";
        JSONObject playlist = new JSONObject().put("device_id", NetUtils.encodeId(mac)).put("playlist_id", JSONObject.NULL)
                .put("playlist_name", "Home").put("playlist_url", url).put("playlist_type", "xc");
        String id = post("https://api.media-portal.example/playlist", playlist).get("playlist_id").getAsString();
        post("https://api.media-portal.example/playlist", playlist.put("playlist_id", id).put("playlist_name", "Living room"));

        JsonArray urls = post("https://api.media-backend.example/device_info", device).getAsJsonArray("urls");
        assertEquals(1, urls.size());
        assertEquals("Living room", urls.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(url, urls.get(0).getAsJsonObject().get("url").getAsString());
        JSONObject other = new JSONObject().put("device_id", NetUtils.encodeId("00:11:22:33:44:55"));
        assertEquals(0, post("https://api.media-backend.example/device_info", other).getAsJsonArray("urls").size());
    }

    @Test
    public void qrImageDecodesToItsData() throws Exception {
        String data = "https://portal.example/playlists?mac_address=aa:bb:cc:dd:ee:ff&device_key=123456";
        byte[] png;
        try (Response r = get("http://api.qrserver.com/v1/create-qr-code/?data="
                + URLEncoder.encode(data, StandardCharsets.UTF_8) + "&size=120x120")) {
            png = r.body().bytes();
        }
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(120, img.getWidth());
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels);
        assertEquals(data, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
