package com.netflix.msl;

import app.msl2.SignedHeader;

/** The MSL server answered with an error header; {@code a} is that header. */
public class MslErrorException extends Exception {
    public final SignedHeader a;

    public MslErrorException(final SignedHeader errorHeader) {
        super(errorHeader == null ? null : errorHeader.getErrorMessage());
        this.a = errorHeader;
    }

    public final SignedHeader getErrorHeader() {
        return this.a;
    }
}
