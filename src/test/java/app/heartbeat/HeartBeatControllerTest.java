/*
 * Exercises HeartBeatController inside a Firebase ComponentRuntime wired with the Robolectric
 * application, a fresh FirebaseApp, a fixed user agent and inline executors. The tests move the
 * Robolectric clock forward a day between calls. They check that beats are grouped per agent with
 * their dates, that reading the payload empties it, and that the heartbeat code is GLOBAL once per
 * day. payload() unpacks the URL-safe Base64 of gzipped JSON that the controller returns.
 */
package app.heartbeat;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Qualified;
import com.google.firebase.platforminfo.UserAgentPublisher;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.heartbeat") // System.currentTimeMillis follows the test clock
public class HeartBeatControllerTest {
    private final HeartBeatController controller = ComponentRuntime.builder(Runnable::run)
            .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
            .addComponent(Component.of(app(), FirebaseApp.class))
            .addComponent(Component.of(() -> "agent/1", UserAgentPublisher.class))
            .addComponent(Component.of(Runnable::run, Qualified.qualified(Background.class, Executor.class)))
            .addComponent(HeartBeatController.createComponent())
            .addComponent(HeartBeatComponent.getComponent())
            .build().get(HeartBeatController.class);

    private static FirebaseApp app() {
        // The controller field is built for each test instance, so app() runs once per test;
        // clearing first stops initializeApp from rejecting the name "app" when it already exists.
        FirebaseApp.clearInstancesForTest(); // one app per test, under one name
        return FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
                new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build(), "app");
    }

    @Test public void payloadHoldsTheDatesOfBothDays() throws Exception {
        String firstDay = today();
        controller.recordHeartBeatAsync();
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        controller.recordHeartBeatAsync();

        JSONObject beat = payload().getJSONArray("heartbeats").getJSONObject(0);
        assertEquals("agent/1", beat.getString("agent"));
        assertEquals("[\"" + firstDay + "\",\"" + today() + "\"]", beat.getJSONArray("dates").toString());
        // A second read gives an empty heartbeats array, so fetching the payload removes the beats
        // it returned.
        assertEquals(0, payload().getJSONArray("heartbeats").length());
    }

    private JSONObject payload() throws Exception {
        byte[] gzip = Base64.decode((String) controller.getPayloadAsync().getResult(), Base64.URL_SAFE);
        StringBuilder json = new StringBuilder();
        try (Reader in = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(gzip)), "UTF-8")) {
            for (int c; (c = in.read()) != -1; ) json.append((char) c);
        }
        return new JSONObject(json.toString());
    }

    private static String today() {
        // Counts whole days since the epoch in UTC at 86400000 ms per day, so 86400000 ms gives
        // 1970-01-02; the shadow clock is read so the date follows advanceBy.
        return LocalDate.ofEpochDay(ShadowSystem.currentTimeMillis() / 86400000L).toString();
    }

    @Test public void answersGlobalOnceADay() {
        assertEquals(HeartBeatInfo.HeartBeatCode.GLOBAL, controller.getHeartBeatCode("sdk"));
        assertEquals(HeartBeatInfo.HeartBeatCode.NONE, controller.getHeartBeatCode("sdk"));
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertEquals(HeartBeatInfo.HeartBeatCode.GLOBAL, controller.getHeartBeatCode("sdk"));
    }
}
