package app.encoders;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes objects as JSON to a writer, for the encoding role of MultiTypeHolder: add writes one
 * value with Gson (null members left out when the config says so); close ends the output.
 */
public final class ObjectEncoderContext {
    public final JsonWriter jsonWriter;

    public ObjectEncoderContext(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        // The flag is inverted here: ignoreNullValues true means setSerializeNulls(false).
        this.jsonWriter.setSerializeNulls(!ignoreNullValues);
    }

    public ObjectEncoderContext add(Object value) throws IOException {
        // getClass picks the runtime type, so the fields of subclasses are written. null has no
        // class, so Object.class is used for it.
        new Gson().toJson(value, value == null ? Object.class : value.getClass(), jsonWriter);
        return this;
    }

    /**
     * This only flushes; the writer stays open for its owner to close.
     */
    public void close() throws IOException {
        jsonWriter.flush();
    }
}
