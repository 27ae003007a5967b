package com.netflix.msl.io;

import app.msl.codec.MslHeader;

/**
 * The project's own MSL token reader over one encoded input (the shrinker put it under this
 * name): its subclasses read JSON text or the binary encoding.
 */
public abstract class d_2 implements AutoCloseable {
    /** Reads the next complete MSL object of the input, or null when the input is exhausted. */
    public abstract MslHeader readNextObject() throws MslEncoderException;

    @Override
    public abstract void close() throws MslEncoderException;
}
