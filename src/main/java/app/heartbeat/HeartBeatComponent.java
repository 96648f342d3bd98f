package app.heartbeat;

import e4.c_2;

public abstract class HeartBeatComponent {
    public static c_2 getComponent() {
        // The anonymous handle has no behaviour and serves only as an instance of HeartBeatHandle.
        // recordHeartBeatAsync records nothing when its handle set is empty.
        return c_2.l(new HeartBeatHandle() {
        }, HeartBeatHandle.class);
    }
}
