package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Encodes what the app posts to its backend: the text as Base64 of its UTF-8 bytes, which the backend reads back.
 */
public final class NetUtils {

    public static String encodeId(String id) {
        // NO_WRAP keeps the result on one line, without the line breaks Base64.DEFAULT inserts.
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeRequest(JSONObject request) {
        return encodeId(request.toString());
    }
}
