package app.heartbeat;

/** Tells which heartbeat is due now (1 none, 3 the daily global one); Firebase's HeartBeatInfo. */
public interface HeartBeatCodeProvider {
    int getHeartBeatCode();
}
