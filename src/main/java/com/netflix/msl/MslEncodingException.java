package com.netflix.msl;

import app.drm4.BaseErrorCode;
import zalsania.ZalsaNiaData;

public class MslEncodingException extends MslException {
    public MslEncodingException(final BaseErrorCode error) {
        super(error);
    }

    public MslEncodingException(final BaseErrorCode error, final String details) {
        super(error, details);
    }

    public MslEncodingException(final BaseErrorCode error, final String details, final Throwable cause) {
        super(error, details, cause);
    }

    public MslEncodingException(final BaseErrorCode error, final Throwable cause) {
        super(error, cause);
    }

    @Override
    public MslEncodingException b(final ZalsaNiaData entityAuthData) {
        super.b(entityAuthData);
        return this;
    }

    @Override
    public MslEncodingException b(final long messageId) {
        super.b(messageId);
        return this;
    }
}
