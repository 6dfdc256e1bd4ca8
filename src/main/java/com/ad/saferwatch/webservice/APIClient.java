package com.ad.saferwatch.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ad.saferwatch.deserializer.BooleanDeserializer;
import com.ad.saferwatch.utils.JUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the web service and holds the Gson that reads and writes its
 * JSON.
 *
 * The system property app.server (for example http://127.0.0.1:8089) points the app at another
 * server: resolveUrl, the one place that maps an address, sends every address the code names there
 * instead. Without the property each address stands as written.
 */
public class APIClient {

    private static final String SERVER_PROPERTY = "app.server";

    /**
     * Booleans are read through BooleanDeserializer, so a field the server sends as something else
     * than true or false reads as false instead of failing the whole reply.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanDeserializer())
            .registerTypeAdapter(boolean.class, new BooleanDeserializer())
            .create();

    public static Gson getGsonAsConvert() {
        return GSON;
    }

    /**
     * A Retrofit for the base URL (passed through resolveUrl) on OkHttp, converting with
     * getGsonAsConvert. Each request carries the signed-in user's token (UserDetail.getToken,
     * "Bearer ...") in the Authorization header; before sign-in none is sent.
     *
     * The security exceptions are declared for WebServiceManager, which reports them as failures;
     * the connection uses OkHttp's default TLS set-up.
     */
    public static Retrofit getClient(final Context context, String baseUrl) throws KeyManagementException, NoSuchAlgorithmException {
        final Context appContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = getUserToken(appContext);
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header(UrlManager.AUTH, token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Replies are handed over on the main thread, as Retrofit does on a device (on a plain JVM it
        // would call back on OkHttp's thread).
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(resolveUrl(baseUrl))
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    /**
     * The address to call for an address the code names. With app.server unset it is the address
     * itself. With it set, an address with a path goes to that server under the first label of its
     * host, keeping its path: https://api.example/latest/ becomes http://127.0.0.1:8089/api/latest/,
     * https://video-api.example/latest/ becomes .../video-api/latest/, so the server can tell the
     * services apart. An address without a path (such as the socket's http://10.0.2.2:3000) becomes
     * the server itself.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        URI uri = URI.create(url);
        String path = uri.getRawPath();
        if (path == null || path.isEmpty() || path.equals("/")) {
            return server;
        }
        String host = uri.getHost() != null ? uri.getHost() : "";
        int dot = host.indexOf('.');
        String service = dot > 0 ? host.substring(0, dot) : host;
        String query = uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "";
        return server + "/" + service + path + query;
    }

    private static String getUserToken(Context context) {
        if (context == null) {
            return "";
        }
        JUser jUser = JUser.getInstance(context);
        if (jUser.userProfile == null || jUser.userProfile.userDetail == null) {
            return "";
        }
        return jUser.userProfile.userDetail.getToken();
    }
}
