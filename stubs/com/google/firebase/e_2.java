// Stand-in for com.google.firebase.FirebaseApp as app.heartbeat uses it: p() is
// getPersistenceKey(), the key that names the app's heartbeat storage.
package com.google.firebase;

public class e_2 {
    private final String persistenceKey;

    public e_2(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    public String p() {
        return persistenceKey;
    }
}
