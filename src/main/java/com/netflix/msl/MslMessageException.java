package com.netflix.msl;

import app.drm4.BaseErrorCode;
import zalsania.ZalsaNiaData;

public class MslMessageException extends MslException {
    public MslMessageException(final BaseErrorCode error) {
        super(error);
    }

    public MslMessageException(final BaseErrorCode error, final String details) {
        super(error, details);
    }

    public MslMessageException(final BaseErrorCode error, final String details, final Throwable cause) {
        super(error, details, cause);
    }

    public MslMessageException(final BaseErrorCode error, final Throwable cause) {
        super(error, cause);
    }

    @Override
    public MslMessageException b(final ZalsaNiaData entityAuthData) {
        super.b(entityAuthData);
        return this;
    }

    @Override
    public MslMessageException b(final long messageId) {
        super.b(messageId);
        return this;
    }
}
