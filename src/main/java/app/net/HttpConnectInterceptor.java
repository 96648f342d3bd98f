package app.net;

import http.HttpClient;
import http.Interceptor;
import http.Request;
import http.Response;

import pipeline.InterceptorChain;

/**
 * Opens a stream on the allocated connection and proceeds with the rest of the chain.
 */
public final class HttpConnectInterceptor implements Interceptor {
    public final HttpClient client;

    public HttpConnectInterceptor(HttpClient client) {
        this.client = client;
    }

    /**
     * Last step before the network call: opens a stream on the allocated connection and passes it
     * on with that connection.
     */
    @Override public Response intercept(Chain chain) {
        // The cast assumes the chain is an InterceptorChain; any other type throws
        // ClassCastException.
        InterceptorChain realChain = (InterceptorChain) chain;
        Request request = realChain.request();
        StreamAllocation streamAllocation = realChain.streamAllocation();

        // Extensive health checks for any method other than GET
        boolean doExtensiveHealthChecks = !request.method().equals("GET");

        return realChain.proceed(request, streamAllocation,
                streamAllocation.newStream(client, chain, doExtensiveHealthChecks), streamAllocation.connection());
    }
}
