package com.netflix.msl;

import app.drm4.BaseErrorCode;

/** A Widevine-backed MSL crypto operation (encrypt, decrypt, sign, verify) failed. */
public class WidevineContextException extends MslCryptoException {
    public WidevineContextException(final String message, final Throwable cause) {
        super(BaseErrorCode.WIDEVINE_OPERATION_FAILED, message, cause);
    }
}
