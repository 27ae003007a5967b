package app.encoders;

import java.io.IOException;

/** Writes one value as a JSON primitive into a {@link ValueEncoderContext} (Firebase's encoders ValueEncoder). */
public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
