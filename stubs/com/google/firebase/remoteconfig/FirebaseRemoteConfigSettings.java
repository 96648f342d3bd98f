// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder: the default
// settings; the local config needs none.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
