package com.netflix.msl;

import app.drm4.BaseErrorCode;
import zalsania.ZalsaNiaData;

public class MslCryptoException extends MslException {
    public MslCryptoException(final BaseErrorCode error) {
        super(error);
    }

    public MslCryptoException(final BaseErrorCode error, final String details) {
        super(error, details);
    }

    public MslCryptoException(final BaseErrorCode error, final String details, final Throwable cause) {
        super(error, details, cause);
    }

    public MslCryptoException(final BaseErrorCode error, final Throwable cause) {
        super(error, cause);
    }

    @Override
    public MslCryptoException b(final ZalsaNiaData entityAuthData) {
        super.b(entityAuthData);
        return this;
    }

    @Override
    public MslCryptoException b(final long messageId) {
        super.b(messageId);
        return this;
    }
}
