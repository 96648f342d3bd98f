// Stand-in for Firebase Remote Config (firebase-config, not served): a value comes from the local
// properties file localFile (set by the system property stubs.remoteconfig.file, or assigned by the
// app/test) when it holds the key, else from the registered defaults; fetchAndActivate completes at
// once. A missing key reads false, "", 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static String localFile = System.getProperty("stubs.remoteconfig.file");
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    public boolean getBoolean(String key) {
        // Only "true", any case, reads true; the real one also accepts 1, yes, on.
        return Boolean.parseBoolean(value(key));
    }

    public String getString(String key) {
        return value(key);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(value(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String value(String key) {
        if (localFile != null) {
            Properties file = new Properties();
            // Read again on every get, so edits show at once.
            try (Reader reader = Files.newBufferedReader(Paths.get(localFile))) {
                file.load(reader);
            } catch (IOException e) {
                // no readable file: the defaults answer
            }
            if (file.getProperty(key) != null) return file.getProperty(key).trim();
        }
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
