/*
 * Runs HttpConnectInterceptor as the first link of a hand-built OkHttp interceptor chain, ahead of
 * CallServerInterceptor, against a one-shot HTTP server on a loopback socket. The chain gets its
 * own StreamAllocation for the server's address, and the request reaches the server only if the
 * interceptor opens a connection and stream. The test then checks the response and the request
 * line the server received.
 */
package app.net;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RealInterceptorChain;

import org.junit.Test;

public class HttpConnectInterceptorTest {
    @Test public void opensAStreamAndProceedsToTheServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<String> requestLine = CompletableFuture.supplyAsync(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String first = in.readLine();
                    // Reads header lines up to the blank line that ends them, so the response is
                    // written only after the whole request has arrived.
                    while (!in.readLine().isEmpty()) { }
                    OutputStream out = s.getOutputStream();
                    // Content-Length 5 covers exactly "hello", so the client reads the body and
                    // then stops.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nConnection: close\r\n\r\nhello".getBytes("UTF-8"));
                    out.flush();
                    return first;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getLocalPort() + "/ping").build();
            Call call = client.newCall(request);
            Address address = new Address("127.0.0.1", server.getLocalPort(), client.dns(), client.socketFactory(),
                    null, null, null, client.proxyAuthenticator(), null, client.protocols(),
                    client.connectionSpecs(), client.proxySelector());
            StreamAllocation allocation = new StreamAllocation(client.connectionPool(), address, call, EventListener.NONE, null);
            // Index 0 starts the chain at HttpConnectInterceptor; the three 5000 values are the
            // connect, read and write timeouts in milliseconds.
            RealInterceptorChain chain = new RealInterceptorChain(
                    Arrays.<Interceptor>asList(new HttpConnectInterceptor(client), new CallServerInterceptor(false)),
                    allocation, null, null, 0, request, call, EventListener.NONE, 5000, 5000, 5000);

            try (Response response = chain.proceed(request)) {
                assertEquals(200, response.code());
                assertEquals("hello", response.body().string());
            }
            assertEquals("GET /ping HTTP/1.1", requestLine.get());
        }
    }
}
