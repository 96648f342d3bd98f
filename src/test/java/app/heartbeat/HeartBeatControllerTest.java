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

import e4.b0_2;
import e4.e_2;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.heartbeat") // System.currentTimeMillis follows the test clock
public class HeartBeatControllerTest {
    private final HeartBeatController controller = new e_2()
            .put(Context.class, RuntimeEnvironment.getApplication())
            .put(com.google.firebase.e_2.class, new com.google.firebase.e_2("app"))
            .put(j6.i_2.class, (j6.i_2) () -> "agent/1")
            .put(b0_2.a(b4.a_2.class, Executor.class), (Executor) Runnable::run)
            .add(HeartBeatController.createComponent())
            .add(HeartBeatComponent.getComponent())
            .a(HeartBeatController.class);

    @Test public void payloadHoldsTheDatesOfBothDays() throws Exception {
        String firstDay = today();
        controller.recordHeartBeatAsync();
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        controller.recordHeartBeatAsync();

        JSONObject beat = payload().getJSONArray("heartbeats").getJSONObject(0);
        assertEquals("agent/1", beat.getString("agent"));
        assertEquals("[\"" + firstDay + "\",\"" + today() + "\"]", beat.getJSONArray("dates").toString());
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
        return LocalDate.ofEpochDay(ShadowSystem.currentTimeMillis() / 86400000L).toString();
    }

    @Test public void answersGlobalOnceADay() {
        assertEquals(HeartBeatInfo.HeartBeatCode.GLOBAL, controller.getHeartBeatCode("sdk"));
        assertEquals(HeartBeatInfo.HeartBeatCode.NONE, controller.getHeartBeatCode("sdk"));
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertEquals(HeartBeatInfo.HeartBeatCode.GLOBAL, controller.getHeartBeatCode("sdk"));
    }
}
