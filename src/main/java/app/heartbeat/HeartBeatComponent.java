/*
 * Adds one empty HeartBeatHandle to the HeartBeatHandle set whose size
 * HeartBeatController.recordHeartBeatAsync checks.
 */
package app.heartbeat;

import com.google.firebase.components.Component;

public abstract class HeartBeatComponent {
    public static Component<HeartBeatHandle> getComponent() {
        return Component.intoSet(new HeartBeatHandle() {
        }, HeartBeatHandle.class);
    }
}
