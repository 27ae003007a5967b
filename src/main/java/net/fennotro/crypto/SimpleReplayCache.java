package net.fennotro.crypto;

/** The pass-through crypto context a payload configuration starts with. */
public final class SimpleReplayCache extends ReplayCache {
    public SimpleReplayCache(final int mode) {
        super(mode);
    }
}
