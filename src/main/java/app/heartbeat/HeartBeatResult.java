package app.heartbeat;

import java.util.List;

/**
 * A user agent and the dates (yyyy-MM-dd, UTC) on which it was used.
 */
public abstract class HeartBeatResult {
    /**
     * Package-private, so only classes of this package can extend it.
     */
    HeartBeatResult() {
    }

    public abstract String getUserAgent();

    public abstract List getUsedDates();

    /**
     * Builds the one implementation, HeartBeatResultValue.
     */
    static HeartBeatResult create(String userAgent, List usedDates) {
        return new HeartBeatResultValue(userAgent, usedDates);
    }
}
