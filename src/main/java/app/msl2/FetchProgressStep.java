package app.msl2;

import app.msl.codec.MslHeader;

/** One step of a token exchange: the object received and whether its processing is finished. */
public final class FetchProgressStep {
    public final MslHeader received;
    public final boolean done;

    public FetchProgressStep(final MslHeader received, final boolean done) {
        this.received = received;
        this.done = done;
    }
}
