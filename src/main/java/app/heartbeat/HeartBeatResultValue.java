/*
 * Holds a user agent and its list of used dates, rejecting null for either. equals matches any
 * HeartBeatResult with equal getters, and hashCode mixes both hashes.
 */
package app.heartbeat;

import java.util.List;

final class HeartBeatResultValue extends HeartBeatResult {
    private final String userAgent;
    private final List usedDates;

    HeartBeatResultValue(String userAgent, List dates) {
        // The agent is checked first, so when both are null the message names userAgent.
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        if (dates == null) {
            throw new NullPointerException("Null usedDates");
        }
        this.usedDates = dates;
    }

    @Override
    public List getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        // Any HeartBeatResult subtype can compare equal, not only this class.
        if (obj instanceof HeartBeatResult) {
            HeartBeatResult heartBeatResult = (HeartBeatResult) obj;
            if (!this.userAgent.equals(heartBeatResult.getUserAgent()) || !this.usedDates.equals(heartBeatResult.getUsedDates())) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The agent hash is XORed with 1000003, multiplied by 1000003 with int overflow wrapping,
        // then XORed with the list's hash, so equal objects give equal hashes.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
