package app.heartbeat;

/** Records the heartbeat of the current user agent (in the background). */
public interface HeartBeatSender {
    void sendHeartBeats();
}
