package app.encoders;

import java.util.HashMap;
import java.util.Map;

/** The JSON encoder's settings that the encoding role of MultiTypeHolder reads. */
public class EncoderConfig {
    public final Map<Class<?>, Object> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Object> valueEncoders = new HashMap<>();
    public Object fallbackEncoder;
    /**
     * true asks ObjectEncoderContext to leave null members out.
     */
    public boolean ignoreNullValues;
}
