package app.encoders;

import java.io.IOException;

/** Writes an object's fields into an {@link ObjectEncoderContext} (Firebase's encoders ObjectEncoder). */
public interface ObjectEncoder {
    void encode(Object instance, Object context) throws IOException;
}
