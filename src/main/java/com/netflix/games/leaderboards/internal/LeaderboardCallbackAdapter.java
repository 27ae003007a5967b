/*
 * Receives leaderboard results through three callback interfaces and forwards each one, together
 * with the stored callback and client, to a static delivery method on LeaderboardsClientImpl. Only
 * entries results depend on the mode: 1 and 2 pick their own handlers, and any other value falls
 * back to the general handler.
 */
package com.netflix.games.leaderboards.internal;

import com.netflix.games.Callback;

/**
 * Routes leaderboard results to {@link LeaderboardsClientImpl}; the mode selects which handler
 * receives an entries result.
 */
public final class LeaderboardCallbackAdapter
    implements Leaderboards.LeaderboardEntryCallback,
               Leaderboards.LeaderboardEntriesCallback,
               Leaderboards.LeaderboardInfoCallback {

  public final Callback callback;
  public final LeaderboardsClientImpl client;
  public final int mode;

  public LeaderboardCallbackAdapter(
      Callback callback, LeaderboardsClientImpl client, int mode) {
    this.mode = mode;
    this.callback = callback;
    this.client = client;
  }

  @Override
  public void onResult(Leaderboards.LeaderboardEntryResult result) {
    // This switch has only a default branch, so every single-entry result reaches
    // deliverEntryResult whatever the mode.
    switch (mode) {
      default:
        LeaderboardsClientImpl.deliverEntryResult(callback, client, result);
        return;
    }
  }

  @Override
  public void onResult(Leaderboards.LeaderboardEntriesResult result) {
    // For example, mode 2 goes to deliverEntriesResultForModeTwo, while mode 0 or 5 both land in
    // deliverEntriesResult.
    switch (mode) {
      case 2:
        LeaderboardsClientImpl.deliverEntriesResultForModeTwo(callback, client, result);
        return;
      case 1:
        LeaderboardsClientImpl.deliverEntriesResultForModeOne(callback, client, result);
        return;
      default:
        LeaderboardsClientImpl.deliverEntriesResult(callback, client, result);
        return;
    }
  }

  @Override
  public void onResult(Leaderboards.LeaderboardInfoResult result) {
    // Info results ignore the mode entirely.
    LeaderboardsClientImpl.deliverInfoResult(callback, client, result);
  }
}
