/*
 * Sends game events and user properties to two analytics backends: EventTracker, which the
 * constructor sets up without IP address or location, and Firebase Analytics. Bundles are turned
 * into a JSONObject by bundleToJson for EventTracker, while Firebase gets the original Bundle, or
 * string values for user properties. The static enabled flag is checked only after the
 * EventTracker call, so it suppresses Firebase alone. The constructor must run before either
 * logging method, because it sets firebase and initializes the tracker.
 */
package app.game;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belroto.braingames.orion.CheckoutApplication;

import tracking.EventTracker;
import tracking.TrackingOptions;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    /** The one instance, created by CheckoutApplication at the start; every caller uses it. */
    public static Analytics instance;
    public FirebaseAnalytics firebase;
    public static final String[] idsFirst = new String[] {
        "32","52", "80"};

    public static final String[] idsSecond = new String[] {
        "32","52", "80"};

    public static final String[] idsThird = new String[] {
        "12","20", "41", "50"};

    public static final String[] idsFourth = new String[] {
        "516","524", "545", "554"};

    /**
     * When false, logEvent and setUserProperties still reach EventTracker but return before any
     * Firebase call.
     */
    public static boolean enabled = true;


    public Analytics(Application app, Context context) {
        // The options are set on the tracker before it is initialized with the API key.
        TrackingOptions options = new TrackingOptions().disableIpAddress().disableLocation();
        EventTracker.getInstance().setTrackingOptions(options);
        EventTracker.getInstance().initialize(context, CheckoutApplication.analyticsApiKey).enableForegroundTracking(app);
        firebase = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Copies each Bundle entry into a JSONObject. Null input yields null. A key whose put throws
     * JSONException is left out, so the result can have fewer keys than the Bundle.
     */
    public JSONObject bundleToJson(Bundle data) {
        if (data==null) {
            return null;
        }
        Set<String> keys = data.keySet();
        JSONObject result = new JSONObject();
        for (String key: keys) {
            try {
                result.put(key, data.get(key));
            } catch(JSONException e) {

            }
        }
        return result;
    }

    public void logEvent(String label, Bundle bundle) {
        JSONObject properties = bundleToJson(bundle);
        // With no bundle the tracker gets the label alone, and Firebase is still called with the
        // null bundle.
        if (properties!=null){
            EventTracker.getInstance().logEvent(label, properties);
        } else {
            EventTracker.getInstance().logEvent(label);
        }

        if(!enabled) {
            return;
        }
        firebase.logEvent(label, bundle);
    }



    public void setUserProperties(Bundle bundle) {
        JSONObject properties = bundleToJson(bundle);
        EventTracker.getInstance().setUserProperties(properties);
        if(!enabled) {
            return;
        }
        // Firebase user properties take string values, so each JSON value is sent through
        // toString.
        Iterator<String> itr = properties.keys();
        while(itr.hasNext()){
            String key = itr.next();
            try {
                firebase.setUserProperty(key, properties.get(key).toString());
            } catch (JSONException e) { }
        }
    }
}
