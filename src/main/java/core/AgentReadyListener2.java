package core;

import java.nio.charset.StandardCharsets;

/** Text helpers of the MSL header code. */
public final class AgentReadyListener2 {
    private AgentReadyListener2() {
    }

    /** The bytes read as UTF-8 text (for error messages about undecodable data). */
    public static String bytesToString(final byte[] data) {
        return data == null ? "null" : new String(data, StandardCharsets.UTF_8);
    }
}
