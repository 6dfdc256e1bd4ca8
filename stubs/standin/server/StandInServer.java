/*
 * Stands in for Cognito, S3 and Google's OAuth token and translate endpoints by remembering what
 * it issued and checking later requests against that memory alone: no AWS request signature and no
 * JWT signature is ever verified. Session tokens, access tokens and stored objects are only ever
 * added, never removed, so none of them expires while the process runs, even though the replies
 * state lifetimes of 3600 seconds.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain stand-in for the servers the app calls, which cannot be had: its REST web service (the
 * api, video-api and commandcenter base URLs of webservice/WebServiceManager), the media storage
 * behind amazonsthree/S3Utils (the Cognito credentials call and the object PUT of the AWS SDK) and
 * the translation service of utils/LanguageTranslateUtil (the OAuth token and the v2 translate
 * call). It is written from the app's side only, keeps everything in memory and computes each
 * answer from what the app sent before (see WebService); the socket of utils/SocketManager is not
 * spoken.
 *
 * The app reaches it through the system property app.server (webservice/APIClient.resolveUrl):
 * https://api.example/latest/login becomes &lt;app.server&gt;/api/latest/login, the AWS and translation
 * hosts (addresses without a path) become &lt;app.server&gt; itself, and the raw credentials file's
 * token address http://localhost:8089/token becomes &lt;app.server&gt;/localhost/token.
 *
 * A code the real service would send by e-mail or SMS is printed to stdout as one line
 * "CODE &lt;purpose&gt; &lt;recipient&gt; &lt;code&gt;" and kept for lastCode(recipient). The sign-up
 * verification e-mail's link is GET /verify-email?email=...&amp;code=...; the password reset e-mail's
 * link is GET /reset-password?email=...&amp;code=...&amp;password=... (the new password).
 *
 * Run: java -cp ... standin.server.StandInServer [port]   (port 0 or none: a free port; the bound
 * port is printed as "LISTENING &lt;port&gt;"). From a test: start(0), getPort(), stop().
 */
public class StandInServer {

    private static final String BUCKET = "standin-media";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, String> lastCodes = new HashMap<>();
    private final WebService webService = new WebService(this);
    // media storage: the Cognito identity and token handed out by authenticateappforfiles, the
    // session tokens issued for them, and the stored objects
    private final Map<String, String> identityTokens = new HashMap<>();
    private final Set<String> sessionTokens = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    // translation: access tokens issued by the token endpoint
    private final Set<String> accessTokens = new HashSet<>();

    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer standIn = new StandInServer();
        standIn.start(port);
        System.out.println("LISTENING " + standIn.getPort());
    }

    /**
     * Starts listening on 127.0.0.1; port 0 takes a free port (see getPort).
     */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /**
     * The last code sent to an e-mail address or phone number (as printed), or null.
     */
    public synchronized String lastCode(String recipient) {
        return recipient == null ? null : lastCodes.get(recipient.toLowerCase());
    }

    synchronized void sendCode(String purpose, String recipient, String code) {
        lastCodes.put(recipient.toLowerCase(), code);
        System.out.println("CODE " + purpose + " " + recipient + " " + code);
    }

    /**
     * Issues a Cognito identity and token for the media storage (authenticateappforfiles).
     */
    synchronized JsonObject storageSettings(String userId) {
        String identityId = "us-east-1:" + userId;
        String token = randomToken();
        identityTokens.put(identityId, token);
        JsonObject settings = new JsonObject();
        settings.addProperty("identity_id", identityId);
        settings.addProperty("identity_pool_id", "us-east-1:standin-pool");
        settings.addProperty("bucket", BUCKET);
        settings.addProperty("token", token);
        return settings;
    }

    static String randomToken() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String randomDigits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            String[] parts = path.substring(1).split("/");
            String first = parts[0];
            if (first.equals("api") || first.equals("video-api") || first.equals("commandcenter")) {
                String endpoint = parts[parts.length - 1];
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                WebService.Reply reply = webService.call(method, endpoint, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
                send(exchange, reply.httpStatus, reply.contentType, reply.body);
            } else if (path.startsWith("/language/translate/v2")) {
                translate(exchange, body);
            } else if (path.endsWith("/token") && method.equals("POST")) {
                accessToken(exchange, body);
            } else if (path.equals("/verify-email")) {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                boolean verified = webService.confirmEmail(query.get("email"), query.get("code"));
                sendText(exchange, verified ? 200 : 400, verified ? "verified" : "wrong code");
            } else if (path.equals("/reset-password")) {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                boolean reset = webService.confirmPasswordReset(query.get("email"), query.get("code"), query.get("password"));
                sendText(exchange, reset ? 200 : 400, reset ? "password changed" : "wrong code");
            } else if (method.equals("POST") && exchange.getRequestHeaders().getFirst("X-Amz-Target") != null) {
                cognito(exchange, body);
            } else if (first.equals(BUCKET) && parts.length > 1) {
                storage(exchange, method, path.substring(BUCKET.length() + 2), body);
            } else {
                sendText(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendText(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The AWS SDK's GetCredentialsForIdentity: the identity must come with the token that
     * authenticateappforfiles issued for it.
     */
    private synchronized void cognito(HttpExchange exchange, byte[] body) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String identityId = request.has("IdentityId") ? request.get("IdentityId").getAsString() : "";
        JsonObject logins = request.has("Logins") ? request.getAsJsonObject("Logins") : new JsonObject();
        String token = identityTokens.get(identityId);
        boolean knownToken = false;
        for (String login : logins.keySet()) {
            knownToken |= logins.get(login).getAsString().equals(token);
        }
        JsonObject reply = new JsonObject();
        if (!target.endsWith(".GetCredentialsForIdentity")) {
            reply.addProperty("__type", "UnknownOperationException");
            sendJson(exchange, 400, reply);
        } else if (token == null || !knownToken) {
            reply.addProperty("__type", "NotAuthorizedException");
            reply.addProperty("message", "Invalid login token.");
            sendJson(exchange, 400, reply);
        } else {
            String sessionToken = randomToken();
            sessionTokens.add(sessionToken);
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + randomDigits(16));
            credentials.addProperty("SecretKey", randomToken());
            credentials.addProperty("SessionToken", sessionToken);
            // Cognito's credentials stop working at this time; here the session token stays in
            // sessionTokens and keeps passing the PUT check for as long as the process runs.
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            reply.addProperty("IdentityId", identityId);
            reply.add("Credentials", credentials);
            sendJson(exchange, 200, reply);
        }
    }

    /**
     * The object PUT (stored, answered with its MD5 as ETag) and GET of the media bucket.
     */
    private synchronized void storage(HttpExchange exchange, String method, String key, byte[] body) throws IOException {
        if (method.equals("PUT")) {
            // Only the session token header is checked; S3 also verifies the SigV4 signature in
            // the Authorization header, which this code never reads.
            if (!sessionTokens.contains(exchange.getRequestHeaders().getFirst("x-amz-security-token"))) {
                sendText(exchange, 403, "<Error><Code>AccessDenied</Code><Message>Access Denied</Message></Error>");
                return;
            }
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            String contentSha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            byte[] content = (encoding != null && encoding.contains("aws-chunked")) || (contentSha != null && contentSha.startsWith("STREAMING-"))
                    ? decodeChunks(body) : body;
            objects.put(key, content);
            exchange.getResponseHeaders().add("ETag", "\"" + md5Hex(content) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("GET") && objects.containsKey(key)) {
            send(exchange, 200, "application/octet-stream", objects.get(key));
        } else {
            sendText(exchange, 404, "<Error><Code>NoSuchKey</Code></Error>");
        }
    }

    /**
     * The SDK's aws-chunked body: "&lt;hex size&gt;;chunk-signature=...\r\n&lt;data&gt;\r\n", ending
     * with a chunk of size 0.
     */
    private static byte[] decodeChunks(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            // The chunk signature after the ';' is thrown away; S3 checks each one against the
            // signature of the chunk before it.
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    /**
     * The OAuth token endpoint of the service-account credentials: a JWT bearer grant whose
     * assertion names its issuer gets an access token for the translate call.
     */
    private synchronized void accessToken(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        String assertion = form.get("assertion");
        String issuer = null;
        try {
            String[] jwt = assertion.split("\\.");
            // Only the payload is decoded and only iss is read; the JWT's signature, audience and
            // expiry go unchecked, while Google's token endpoint verifies them before issuing a
            // token.
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            issuer = claims.get("iss").getAsString();
        } catch (RuntimeException ignored) {
            // no usable assertion
        }
        JsonObject reply = new JsonObject();
        if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(form.get("grant_type")) || issuer == null) {
            reply.addProperty("error", "invalid_grant");
            sendJson(exchange, 400, reply);
            return;
        }
        String token = "standin." + randomToken();
        accessTokens.add(token);
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "Bearer");
        // Google's tokens lapse after this time, but accessTokens keeps this one valid until the
        // process ends.
        reply.addProperty("expires_in", 3600);
        sendJson(exchange, 200, reply);
    }

    /**
     * The v2 translate call (query, form or JSON parameters q, target, source): each text comes
     * back marked with the target language, "[es] text".
     */
    private synchronized void translate(HttpExchange exchange, byte[] body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Only a bearer token passes; the translate API also accepts an API key in the key
        // parameter, which here just lands in params and is ignored.
        if (auth == null || !accessTokens.contains(auth.replaceFirst("^Bearer ", ""))) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 401);
            error.addProperty("message", "Request had invalid authentication credentials.");
            JsonObject reply = new JsonObject();
            reply.add("error", error);
            sendJson(exchange, 401, reply);
            return;
        }
        List<String> texts = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        collectParams(exchange.getRequestURI().getRawQuery(), params, texts);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            for (String key : json.keySet()) {
                if (key.equals("q")) {
                    if (json.get(key).isJsonArray()) {
                        json.getAsJsonArray(key).forEach(q -> texts.add(q.getAsString()));
                    } else {
                        texts.add(json.get(key).getAsString());
                    }
                } else if (json.get(key).isJsonPrimitive()) {
                    params.put(key, json.get(key).getAsString());
                }
            }
        } else {
            collectParams(text, params, texts);
        }
        String target = params.get("target");
        if (target == null || target.isEmpty()) {
            // Google answers a missing target with a JSON error object; this reply is plain text.
            sendText(exchange, 400, "target is required");
            return;
        }
        JsonArray translations = new JsonArray();
        for (String q : texts) {
            JsonObject translation = new JsonObject();
            translation.addProperty("translatedText", "[" + target + "] " + q);
            if (params.get("source") == null) {
                // Always English when no source is given; the real call reports the language it
                // detected in the text.
                translation.addProperty("detectedSourceLanguage", "en");
            }
            translations.add(translation);
        }
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        sendJson(exchange, 200, reply);
    }

    private static void collectParams(String raw, Map<String, String> params, List<String> texts) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (key.equals("q")) {
                texts.add(value);
            } else {
                params.put(key, value);
            }
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        collectParams(raw, form, new ArrayList<>());
        return form;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    static String md5Hex(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
