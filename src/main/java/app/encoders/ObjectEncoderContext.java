package app.encoders;

import java.io.IOException;

/** Where an {@link ObjectEncoder} adds named fields (Firebase's encoders ObjectEncoderContext). */
public interface ObjectEncoderContext {
    ObjectEncoderContext addInt(FieldDescriptor descriptor, int value) throws IOException;

    ObjectEncoderContext addLong(FieldDescriptor descriptor, long value) throws IOException;

    ObjectEncoderContext addObject(FieldDescriptor descriptor, Object value) throws IOException;
}
