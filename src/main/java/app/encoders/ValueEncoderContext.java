package app.encoders;

import java.io.IOException;

/** Where a {@link ValueEncoder} adds its primitive (Firebase's encoders ValueEncoderContext). */
public interface ValueEncoderContext {
    ValueEncoderContext addString(String value) throws IOException;

    ValueEncoderContext addBoolean(boolean value) throws IOException;
}
