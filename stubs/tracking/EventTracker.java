// Stand-in for the event tracker (EventTracker): keeps the events (name, properties or null) and the
// user properties in memory; nothing is sent.
package tracking;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    public String apiKey;
    public TrackingOptions trackingOptions;
    public final List<Map.Entry<String, JSONObject>> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();

    public static EventTracker getInstance() {
        return instance;
    }

    public void setTrackingOptions(TrackingOptions options) {
        trackingOptions = options;
    }

    public EventTracker initialize(Context context, String key) {
        apiKey = key;
        return this;
    }

    public EventTracker enableForegroundTracking(Application application) {
        return this;
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    public void logEvent(String name, JSONObject properties) {
        events.add(new AbstractMap.SimpleEntry<>(name, properties));
    }

    public void setUserProperties(JSONObject properties) {
        if (properties == null) return;
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                userProperties.put(key, properties.get(key));
            } catch (JSONException e) {
                // a key read from properties is always there
            }
        }
    }
}
