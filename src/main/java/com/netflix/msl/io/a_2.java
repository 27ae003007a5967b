package com.netflix.msl.io;

import app.msl.codec.HeaderConfig;

import java.io.IOException;
import java.io.InputStream;

/** MSL token reader of the binary (CBOR) encoding (shrinker-named), with HeaderConfig's options. */
public final class a_2 extends d_2 {
    public a_2(final InputStream in) throws MslEncoderException {
        super(open(in, null));
    }

    public a_2(final byte[] data) throws MslEncoderException {
        super(open(null, data));
    }

    private static com.fasterxml.jackson.core.JsonParser open(final InputStream in, final byte[] data) throws MslEncoderException {
        try {
            return (in != null) ? HeaderConfig.headerOptions.createParser(in) : HeaderConfig.headerOptions.createParser(data);
        } catch (final IOException e) {
            throw new MslEncoderException("Cannot open a CBOR reader", e);
        }
    }
}
