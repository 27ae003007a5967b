/*
 * Value encoder that writes a String (type 0) or a Boolean (any other type) as a bare JSON value
 * through the context.
 */
package app.json;

import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

import java.io.IOException;

public final class PrimitiveEncoder
        implements ValueEncoder {
    public final int type;

    public PrimitiveEncoder(final int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (type) {
            // Every type other than 0 takes this branch. The cast throws ClassCastException for a
            // non-Boolean, and unboxing a null throws NullPointerException.
            default:
                Boolean booleanValue = (Boolean) value;
                ValueEncoderContext ctx2 = (ValueEncoderContext) context;
                ctx2.addBoolean(booleanValue);
                break;
            case 0:
                String stringValue = (String) value;
                ValueEncoderContext ctx1 = (ValueEncoderContext) context;
                // Hands the string to addString, which writes it as an unnamed value.
                ctx1.addString(stringValue);
        }
    }
}
