package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps the heartbeats of one app in its own preferences file, named after the persistence key:
 * one entry per user agent holding the dates it was used, and the date the last heartbeat code
 * was sent.
 */
class HeartBeatStorage {
    private static final String LAST_SENT = "last-sent-date";
    private final SharedPreferences preferences;

    HeartBeatStorage(Context context, String persistenceKey) {
        // Each persistence key gets its own file, so the heartbeats of two keys never mix.
        this.preferences = context.getSharedPreferences("HeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }

    private static String formatDate(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII, and UTC makes the day change at UTC midnight whatever the device zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** True when no heartbeat code was sent yet on the day of {@code millis}. */
    synchronized boolean shouldSend(long millis) {
        // With nothing sent yet, the stored value is null and never equals a date, so the first
        // call returns true.
        return !formatDate(millis).equals(preferences.getString(LAST_SENT, null));
    }

    synchronized void markHeartBeatSent() {
        // This stores the current day, not the millis that were given to shouldSend.
        preferences.edit().putString(LAST_SENT, formatDate(System.currentTimeMillis())).apply();
    }

    /** Adds the day of {@code millis} to the dates of {@code userAgent}; a day counts once. */
    synchronized void storeHeartBeat(long millis, String userAgent) {
        // The set from getStringSet must not be modified, so a copy is changed and stored.
        Set<String> dates = new HashSet<>(preferences.getStringSet(userAgent, Collections.emptySet()));
        dates.add(formatDate(millis));
        preferences.edit().putStringSet(userAgent, dates).apply();
    }

    synchronized List<HeartBeatResult> getHeartBeats() {
        List<HeartBeatResult> results = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Only sets are read, which skips the last sent date (a String). Only user-agent
            // entries become results.
            if (entry.getValue() instanceof Set) {
                List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
                // A yyyy-MM-dd string sorts in date order, so the dates come out oldest first.
                Collections.sort(dates);
                results.add(HeartBeatResult.create(entry.getKey(), dates));
            }
        }
        return results;
    }

    /** Drops every stored heartbeat, once read into a payload; the last sent date stays. */
    synchronized void removeOldHeartBeats() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!LAST_SENT.equals(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
