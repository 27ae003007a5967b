package com.netflix.msl.io;

import app.msl.codec.MessageConfig;

import java.io.IOException;
import java.io.InputStream;

/** MSL token reader of JSON text (shrinker-named), parsing with the JSON options of MessageConfig. */
public final class b extends d_2 {
    public b(final InputStream in) throws MslEncoderException {
        super(open(in, null));
    }

    public b(final byte[] data) throws MslEncoderException {
        super(open(null, data));
    }

    private static com.fasterxml.jackson.core.JsonParser open(final InputStream in, final byte[] data) throws MslEncoderException {
        try {
            return (in != null) ? MessageConfig.defaultOptions.createParser(in) : MessageConfig.defaultOptions.createParser(data);
        } catch (final IOException e) {
            throw new MslEncoderException("Cannot open a JSON reader", e);
        }
    }
}
