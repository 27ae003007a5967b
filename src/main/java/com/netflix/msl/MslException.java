package com.netflix.msl;

import app.drm4.BaseErrorCode;
import zalsania.ZalsaNiaData;

/**
 * A failure of the MSL client: carries the MSL error code and, where known, the entity
 * authentication data and the message id of the message being handled.
 */
public class MslException extends Exception {
    private final BaseErrorCode error;
    private ZalsaNiaData entityAuthData;
    private Long messageId;

    public MslException(final BaseErrorCode error) {
        super(error.description);
        this.error = error;
    }

    public MslException(final BaseErrorCode error, final String details) {
        super(error.description + " [" + details + "]");
        this.error = error;
    }

    public MslException(final BaseErrorCode error, final String details, final Throwable cause) {
        super(error.description + " [" + details + "]", cause);
        this.error = error;
    }

    public MslException(final BaseErrorCode error, final Throwable cause) {
        super(error.description, cause);
        this.error = error;
    }

    public final BaseErrorCode getError() {
        return this.error;
    }

    public final ZalsaNiaData getEntityAuthData() {
        return this.entityAuthData;
    }

    public final Long getMessageId() {
        return this.messageId;
    }

    /** Records the entity authentication data of the failed message (the first one set is kept). */
    public MslException b(final ZalsaNiaData entityAuthData) {
        if (this.entityAuthData == null) {
            this.entityAuthData = entityAuthData;
        }
        return this;
    }

    public final MslException setEntityAuthenticationData(final ZalsaNiaData entityAuthData) {
        return b(entityAuthData);
    }

    /** Records the message id of the failed message; ids outside 0..2^53 are refused. */
    public MslException b(final long messageId) {
        if (messageId < 0 || messageId > 9007199254740992L) {
            throw new IllegalArgumentException("Message id " + messageId + " is out of range.");
        }
        if (this.messageId == null) {
            this.messageId = messageId;
        }
        return this;
    }
}
