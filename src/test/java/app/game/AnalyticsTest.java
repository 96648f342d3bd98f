/*
 * Checks that one Analytics.logEvent call reaches two sinks: EventTracker, which keeps the
 * bundle's values as a JSON object, and FirebaseAnalytics, which keeps the Bundle itself.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import tracking.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void logEventSendsTheBundleToTheTrackerAndToFirebase() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 3);
        Analytics.instance.logEvent("earn_virtual_currency", bundle);

        // Each list is read at its last entry, not index 0, so the check holds even if other
        // events were logged earlier in the same run.
        List<Map.Entry<String, org.json.JSONObject>> events = EventTracker.getInstance().events;
        assertEquals("earn_virtual_currency", events.get(events.size() - 1).getKey());
        assertEquals(3, events.get(events.size() - 1).getValue().getInt("value"));
        List<Map.Entry<String, Bundle>> fired = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        assertEquals(bundle, fired.get(fired.size() - 1).getValue());
    }
}
