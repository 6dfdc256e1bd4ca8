/*
 * Serves the screen tests as a one-reply HTTP backend, run by the JDK's built-in HttpServer on a
 * free loopback port. The constructor starts the server, points the app.server system property at
 * it and gives the active network Wi-Fi capabilities. The handler runs on the server's own thread
 * while the test reads from the main thread, so the path and body are kept in atomic references.
 * close clears the property and stops the server, so tests open it in try-with-resources.
 */
package com.ad.saferwatch.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * For the screen tests: a local server (through APIClient's app.server) that answers every
 * request with one reply and keeps the last request's path and body, on a device that is online
 * by Wi-Fi as the app checks it.
 *
 * Under Robolectric Retrofit hands replies over on OkHttp's thread, not on the main thread as on a
 * device, so the tests that wait for a reply leave their screen resumed but not attached to a
 * window, where views may be changed from another thread.
 */
final class ScreenTestServer implements AutoCloseable {

    private final HttpServer server;
    private final AtomicReference<String> path = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();

    ScreenTestServer(String reply) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read before the reply is sent, and each request overwrites the one
            // before, so only the last request is kept.
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            path.set(exchange.getRequestURI().getPath());
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count rather than the string length, so a reply with
            // non-ASCII text is still sent whole.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());

        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), wifi);
    }

    String path() {
        return path.get();
    }

    String body() {
        return body.get();
    }

    /**
     * Lets the reply arrive and its callbacks run on the main looper, for up to ten seconds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the ten-second limit. The condition is checked before each
        // sleep, so a condition that is already true returns at once. A timeout returns silently
        // and leaves the caller's assertions to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() {
        System.clearProperty("app.server");
        server.stop(0);
    }
}
