package app.heartbeat;

import java.util.List;

/** The days (yyyy-MM-dd, UTC) one user agent was used on, not yet sent. */
public final class HeartBeatRecord {
    public final String userAgent;
    public final List<String> dates;

    public HeartBeatRecord(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }
}
