package com.netflix.msl;

import app.drm4.BaseErrorCode;
import zalsania.ZalsaNiaData;

public class MslMasterTokenException extends MslException {
    public MslMasterTokenException(final BaseErrorCode error) {
        super(error);
    }

    public MslMasterTokenException(final BaseErrorCode error, final String details) {
        super(error, details);
    }

    public MslMasterTokenException(final BaseErrorCode error, final String details, final Throwable cause) {
        super(error, details, cause);
    }

    public MslMasterTokenException(final BaseErrorCode error, final Throwable cause) {
        super(error, cause);
    }

    @Override
    public MslMasterTokenException b(final ZalsaNiaData entityAuthData) {
        super.b(entityAuthData);
        return this;
    }

    @Override
    public MslMasterTokenException b(final long messageId) {
        super.b(messageId);
        return this;
    }
}
