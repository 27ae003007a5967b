package com.netflix.games.player.access;

/**
 * The game's listener for the SDK: player access changes, and the SDK's own UI being shown over
 * the game or hidden again.
 */
public interface EventHandler {
    void onPlayerAccessChanged(PlayerAccessEvent playerAccessEvent);

    void onNetflixUiShown();

    void onNetflixUiHidden();
}
