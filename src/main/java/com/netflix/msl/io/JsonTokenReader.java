package com.netflix.msl.io;

import app.msl.codec.ProfileSource;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import json.JsonToken;
import jsonparser.BaseTokenParser;

import java.io.IOException;

/** Reads the tokens of one encoded MSL input (JSON text or CBOR) through a Jackson parser. */
public class JsonTokenReader implements ProfileSource {
    protected final N1.c tokens;

    protected JsonTokenReader(final JsonParser parser) {
        this.tokens = new N1.c(parser);
    }

    public final BaseTokenParser parser() {
        return this.tokens;
    }

    /** Moves to the next token; a malformed input is refused. */
    public final JsonToken nextToken() throws MslEncoderParseException {
        try {
            return this.tokens.advance();
        } catch (final IOException e) {
            throw new MslEncoderParseException("Invalid MSL encoding at " + location(), e);
        }
    }

    public final String stringValue() throws IOException {
        return this.tokens.parser.getValueAsString();
    }

    /** The embedded value of the current token: binary data comes back as bytes. */
    public final Object embeddedObject() throws IOException {
        final Object value = this.tokens.parser.getEmbeddedObject();
        return (value != null) ? value : this.tokens.parser.getBinaryValue();
    }

    public final String location() {
        final JsonLocation location = this.tokens.parser.currentLocation();
        return location.offsetDescription();
    }

    @Override
    public final int depth() {
        return this.tokens.parser.getParsingContext().getNestingDepth();
    }

    public void close() throws MslEncoderParseException {
        try {
            this.tokens.parser.close();
        } catch (final IOException e) {
            throw new MslEncoderParseException("Closing the MSL reader failed", e);
        }
    }
}
