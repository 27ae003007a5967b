package com.netflix.msl;

import app.drm4.BaseErrorCode;
import zalsania.ZalsaNiaData;

public class MslEntityAuthException extends MslException {
    public MslEntityAuthException(final BaseErrorCode error) {
        super(error);
    }

    public MslEntityAuthException(final BaseErrorCode error, final String details) {
        super(error, details);
    }

    public MslEntityAuthException(final BaseErrorCode error, final String details, final Throwable cause) {
        super(error, details, cause);
    }

    public MslEntityAuthException(final BaseErrorCode error, final Throwable cause) {
        super(error, cause);
    }

    @Override
    public MslEntityAuthException b(final ZalsaNiaData entityAuthData) {
        super.b(entityAuthData);
        return this;
    }

    @Override
    public MslEntityAuthException b(final long messageId) {
        super.b(messageId);
        return this;
    }
}
