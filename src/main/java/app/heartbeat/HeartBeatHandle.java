package app.heartbeat;

/**
 * Marker for a user of heartbeats; while none is registered, nothing is recorded.
 */
public interface HeartBeatHandle {
}
