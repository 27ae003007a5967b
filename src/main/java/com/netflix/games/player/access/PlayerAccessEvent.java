package com.netflix.games.player.access;

/** A change of player access: who has access now and who had it before. */
public final class PlayerAccessEvent {
    /** What the change is, from the previous and current access. */
    public enum EventType {
        NONE, LOGIN, LOGOUT, PROFILE_SWITCH, UNCHANGED
    }

    private final PlayerAccessInfo current;
    private final PlayerAccessInfo previous;

    public PlayerAccessEvent(PlayerAccessInfo current, PlayerAccessInfo previous) {
        this.current = current;
        this.previous = previous;
    }

    public PlayerAccessInfo getCurrent() {
        return current;
    }

    public PlayerAccessInfo getPrevious() {
        return previous;
    }

    public EventType eventType() {
        if (current == null) {
            return previous == null ? EventType.NONE : EventType.LOGOUT;
        }
        if (previous == null) {
            return EventType.LOGIN;
        }
        return current.equals(previous) ? EventType.UNCHANGED : EventType.PROFILE_SWITCH;
    }

    @Override
    public String toString() {
        return "PlayerAccessEvent(" + eventType() + ", current=" + current + ", previous=" + previous + ")";
    }
}
