package com.netflix.games.player.access;

import java.util.Objects;

/** The player that has access to the game: the signed-in profile's player id. */
public final class PlayerAccessInfo {
    private final String playerId;

    public PlayerAccessInfo(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayerAccessInfo && Objects.equals(playerId, ((PlayerAccessInfo) o).playerId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(playerId);
    }

    @Override
    public String toString() {
        return "PlayerAccessInfo(" + playerId + ")";
    }
}
