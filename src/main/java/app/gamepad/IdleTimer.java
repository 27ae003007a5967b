package app.gamepad;

/** When the player went idle (0 while playing). */
public final class IdleTimer {
    public volatile long idleSinceMillis;

    public long idleMillis(long now) {
        return idleSinceMillis <= 0L ? 0L : Math.max(0L, now - idleSinceMillis);
    }
}
