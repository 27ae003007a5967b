package com.netflix.msl.io;

import app.msl.codec.MslHeader;
import com.fasterxml.jackson.core.JsonParser;

/**
 * The project's own MSL token reader over one encoded input (the shrinker put it under this
 * name): {@link b} reads JSON text, {@link a_2} the binary (CBOR) encoding.
 */
public abstract class d_2 extends JsonTokenReader implements AutoCloseable {
    private e_2 values;
    private String mark;

    protected d_2(final JsonParser parser) {
        super(parser);
    }

    /** The token parser; its {@code b_2} is the current token (null before the first and at the end). */
    public final N1.c f() {
        return this.tokens;
    }

    /** Marks where the value at the current token starts (shown by {@link #markedLocation}). */
    public final void b() {
        this.mark = location();
    }

    public final String markedLocation() {
        return this.mark;
    }

    /** Reads the next complete MSL object of the input, or null when the input is exhausted. */
    public final MslHeader readNextObject() throws MslEncoderException {
        if (this.values == null) {
            this.values = new e_2(this);
        } else {
            nextToken();
        }
        if (f().b_2 == null) {
            return null;
        }
        b();
        return this.values.b(1);
    }
}
