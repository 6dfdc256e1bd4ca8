/*
 * Checks that APIClient.getClient sends requests to the host named by the app.server system
 * property instead of the base URL's host. A local JDK HttpServer records the requested path and
 * answers with a fixed JSON body; the test expects that body back and the path
 * /api/latest/getcountries, so the base URL's path is kept under an added /api prefix.
 */
package com.ad.saferwatch.webservice;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class APIClientTest {

    /** One path of the api service, as APIInterface declares it. */
    interface CountryApi {
        @GET("getcountries")
        Call<ResponseBody> getCountryList();
    }

    private HttpServer server;

    @After
    public void tearDown() {
        // Clearing the property after each test keeps later tests in the same JVM from going to
        // this server.
        System.clearProperty("app.server");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void callsGoToTheAppServerWhenItIsSet() throws Exception {
        AtomicReference<String> requestedPath = new AtomicReference<>();
        // Port 0 lets the system pick a free port, read back through getAddress when the property
        // is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestedPath.set(exchange.getRequestURI().getPath());
            byte[] body = "{\"status_code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());

        CountryApi api = APIClient.getClient(RuntimeEnvironment.getApplication(), "https://api.example/latest/")
                .create(CountryApi.class);
        Response<ResponseBody> response = api.getCountryList().execute();

        assertEquals(200, response.code());
        assertEquals("{\"status_code\":200}", response.body().string());
        assertEquals("/api/latest/getcountries", requestedPath.get());
    }
}
