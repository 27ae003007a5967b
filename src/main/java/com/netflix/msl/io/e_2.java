package com.netflix.msl.io;

import app.msl.codec.MslHeader;

/**
 * The MSL value reader over a token reader (shrinker-named): {@code a} is the token reader and
 * {@link #b} reads the object at the current token, {@code depth} levels deep, with
 * {@link MslJsonValueReader}.
 */
public final class e_2 {
    public final d_2 a;
    public final MslJsonValueReader values;

    public e_2(final d_2 reader) throws MslEncoderParseException {
        this.values = new MslJsonValueReader(reader);
        this.a = reader;
    }

    public MslHeader b(final int depth) throws MslEncoderParseException {
        return this.values.readObject(depth);
    }
}
