package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Opens a stream on the allocated connection and proceeds with the rest of the chain.
 */
public final class HttpConnectInterceptor implements Interceptor {
    public final OkHttpClient client;

    public HttpConnectInterceptor(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Last step before the network call: opens a stream on the allocated connection and passes it
     * on with that connection.
     */
    @Override public Response intercept(Chain chain) throws IOException {
        // The cast assumes the chain is a RealInterceptorChain; any other type throws
        // ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        StreamAllocation streamAllocation = realChain.streamAllocation();

        // Extensive health checks for any method other than GET
        boolean doExtensiveHealthChecks = !request.method().equals("GET");

        return realChain.proceed(request, streamAllocation,
                streamAllocation.newStream(client, chain, doExtensiveHealthChecks), streamAllocation.connection());
    }
}
