package app.heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Gives the stored heartbeats as one compressed payload string.
 */
public interface HeartBeatPayloadSource {
    /**
     * The Task is untyped; its result is the payload string.
     */
    Task getPayloadAsync();
}
