/*
 * Records and reports heartbeats, each the current time in milliseconds plus a user-agent string.
 * createComponent registers the controller under HeartBeatPayloadSource and HeartBeatInfo and
 * builds it from a Context, the FirebaseApp, the HeartBeatHandle set, a UserAgentPublisher
 * provider and a background executor. recordHeartBeatAsync stores a heartbeat on that executor.
 * getPayloadAsync reads the stored heartbeats, prunes old ones, and returns them as gzipped,
 * URL-safe Base64 JSON. Each storage access holds the controller's lock, so recording, payload
 * building and getHeartBeatCode never interleave.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatController implements HeartBeatPayloadSource, HeartBeatInfo {
    private final Context appContext;
    private final Provider<UserAgentPublisher> userAgentProvider;
    private final Executor executor;
    /**
     * Only its size is read: an empty set turns recordHeartBeatAsync into a no-op.
     */
    private final Set heartBeatHandles;
    private final Provider<HeartBeatStorage> storageProvider;

    @Override // app.heartbeat.HeartBeatPayloadSource
    public Task getPayloadAsync() {
        // When the user is still locked, this resolves at once on the caller's thread with an empty
        // string, and storage is not touched.
        if (!UserManagerCompat.isUserUnlocked(this.appContext)) {
            return Tasks.forResult("");
        }
        // Runs on the background executor; an IOException or JSONException fails the returned
        // Task.
        return Tasks.call(this.executor, () -> buildHeartBeatPayload());
    }

    @Override // app.heartbeat.HeartBeatInfo
    public synchronized HeartBeatInfo.HeartBeatCode getHeartBeatCode(String heartBeatTag) {
        HeartBeatStorage heartBeatStorage;
        long currentTimeMillis = System.currentTimeMillis();
        heartBeatStorage = this.storageProvider.get();
        if (heartBeatStorage.shouldSend(currentTimeMillis)) {
            heartBeatStorage.markHeartBeatSent();
            return HeartBeatInfo.HeartBeatCode.GLOBAL;
        }
        return HeartBeatInfo.HeartBeatCode.NONE;
    }

    public Task recordHeartBeatAsync() {
        if (this.heartBeatHandles.size() <= 0) {
            // Resolves at once with null, and nothing is stored.
            return Tasks.forResult(null);
        }
        if (!UserManagerCompat.isUserUnlocked(this.appContext)) {
            // Storage is left alone while the user is still locked.
            return Tasks.forResult(null);
        }
        return Tasks.call(this.executor, () -> recordHeartBeat());
    }

    /**
     * Takes the storage provider directly, so a caller can supply its own HeartBeatStorage source.
     */
    HeartBeatController(Provider<HeartBeatStorage> storageProvider, Set heartBeatHandles, Executor executor, Provider<UserAgentPublisher> userAgentProvider, Context context) {
        this.storageProvider = storageProvider;
        this.heartBeatHandles = heartBeatHandles;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.appContext = context;
    }

    /**
     * The arguments come in a different order from the other constructor (context, key, handles,
     * agent, executor), so keep call sites aligned.
     */
    private HeartBeatController(final Context context, final String persistenceKey, Set heartBeatHandles, Provider<UserAgentPublisher> userAgentProvider, Executor executor) {
        // Each get() on this provider builds a fresh HeartBeatStorage from the same context and
        // persistence key.
        this(() -> createStorage(context, persistenceKey), heartBeatHandles, executor, userAgentProvider, context);
    }

    /**
     * Context, FirebaseApp and the executor are required, the agent publisher comes as a provider,
     * and the handle set may be empty.
     */
    public static Component<HeartBeatController> createComponent() {
        Qualified<Executor> qualified = Qualified.qualified(Background.class, Executor.class);
        // The Executor is declared under the Background qualifier, and createController must look it
        // up with that same qualified key.
        return Component.builder(HeartBeatController.class, HeartBeatPayloadSource.class, HeartBeatInfo.class).add(Dependency.required(Context.class)).add(Dependency.required(FirebaseApp.class)).add(Dependency.setOf(HeartBeatHandle.class)).add(Dependency.requiredProvider(UserAgentPublisher.class)).add(Dependency.required(qualified)).factory(componentContainer -> createController(qualified, componentContainer)).build();
    }

    private static HeartBeatController createController(Qualified<Executor> qualified, ComponentContainer componentContainer) {
        // Uses the app's persistence key so each FirebaseApp has its own storage.
        return new HeartBeatController(componentContainer.get(Context.class), componentContainer.get(FirebaseApp.class).getPersistenceKey(), componentContainer.setOf(HeartBeatHandle.class), componentContainer.getProvider(UserAgentPublisher.class), componentContainer.get(qualified));
    }

    private static HeartBeatStorage createStorage(Context context, String persistenceKey) {
        return new HeartBeatStorage(context, persistenceKey);
    }

    private Void recordHeartBeat() {
        synchronized (this) {
            // The agent string is fetched at record time, so each heartbeat carries the agent that
            // was current then.
            this.storageProvider.get().storeHeartBeat(System.currentTimeMillis(), this.userAgentProvider.get().getUserAgent());
            return null;
        }
    }

    private String buildHeartBeatPayload() throws IOException, JSONException {
        synchronized (this) {
            HeartBeatStorage heartBeatStorage = this.storageProvider.get();
            // The payload is built from this list, which is fetched before removeOldHeartBeats
            // runs.
            List<HeartBeatResult> heartBeats = heartBeatStorage.getHeartBeats();
            heartBeatStorage.removeOldHeartBeats();
            JSONArray heartBeatArray = new JSONArray();
            for (int i = 0; i < heartBeats.size(); i++) {
                HeartBeatResult heartBeatResult = heartBeats.get(i);
                JSONObject entry = new JSONObject();
                entry.put("agent", heartBeatResult.getUserAgent());
                entry.put("dates", new JSONArray(heartBeatResult.getUsedDates()));
                heartBeatArray.put(entry);
            }
            JSONObject payload = new JSONObject();
            // Gives a shape like {"heartbeats":[{"agent":…,"dates":[…]}],"version":"2"}; an empty
            // store still yields an empty heartbeats array.
            payload.put("heartbeats", heartBeatArray);
            payload.put("version", "2");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The output is a single line with no '=' padding.
            try (Base64OutputStream base64Stream = new Base64OutputStream(buffer, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)) {
                // gzip writes into the Base64 stream, which writes into buffer. Closing gzip first
                // flushes its trailer, and closing Base64 then flushes the last partial group, so
                // buffer is read only after both try blocks end.
                try (GZIPOutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
                    gzipStream.write(payload.toString().getBytes("UTF-8"));
                }
            }
            // Base64 output is ASCII, so decoding it as UTF-8 gives the exact string.
            return buffer.toString("UTF-8");
        }
    }
}
