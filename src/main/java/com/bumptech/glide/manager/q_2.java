package com.bumptech.glide.manager;

import app.msl.codec.MslHeader;
import com.netflix.msl.io.MslEncoderException;
import com.netflix.msl.io.d_2;

/**
 * The project's own MSL stream tokenizer (the shrinker put it under this name; no library stands
 * behind it): reads the successive MSL objects of an encoded stream through its token reader.
 */
public final class q_2 {
    public final d_2 a;

    public q_2(final d_2 reader) {
        this.a = reader;
    }

    /** The next MSL object of the stream, or null at its end. */
    public MslHeader nextObject() throws MslEncoderException {
        return this.a.readNextObject();
    }

    public void close() throws MslEncoderException {
        this.a.close();
    }
}
