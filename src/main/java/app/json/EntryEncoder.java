/*
 * Encodes a Map.Entry as an object with key and value fields when built with type 1. Type 0, and
 * any other type, rejects every instance with an EncodingException that names the instance's
 * class.
 */
package app.json;

import app.encoders.EncodingException;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.fields.MapEntryFields;

import java.io.IOException;
import java.util.Map;

public final class EntryEncoder
        implements ObjectEncoder {
    public final int type;

    public EntryEncoder(final int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object instance, Object context) throws IOException {
        // The type fixed at construction picks the behaviour for every call. The type-0 instance
        // serves as the builder's fallback, so it fails for any class that has no registered
        // encoder.
        switch (type) {
            default:
                throw new EncodingException("Couldn't find encoder for type " +
                        instance.getClass()
                                .getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) instance;
                ObjectEncoderContext ctx1 = (ObjectEncoderContext) context;
                // Key and value go through the context's addObject, so the context encodes them
                // recursively and applies its own null handling.
                ctx1.addObject(MapEntryFields.KEY, entry.getKey());
                ctx1.addObject(MapEntryFields.VALUE, entry.getValue());
                return;
            case 0:
                throw new EncodingException(
                        "Couldn't find encoder for type " + instance.getClass().getCanonicalName());
        }
    }
}
