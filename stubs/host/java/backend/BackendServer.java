package backend;

import app.config.ConfigAgent;
import app.device.DeviceInfo;
import app.msl.credentials.Credential;
import app.msl.codec.CodecFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;
import app.msl.request.MessageFactory;
import app.msl.util.CryptoHelper;

import backend.msl.KeyExchangeIssuer;

import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent;
import com.netflix.mediaclient.util.EndpointUpdater;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.fennotro.crypto.CacheFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.drm4.ErrorCategory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's backend (not rebuilt): the GraphQL gateway over MSL and the MSL
 * endpoint. A plain HTTP server on the loopback address (an ephemeral port); {@link #pointProgramAtIt()}
 * sets the settings the transport reads (DeviceInfo's {@code civvi.graphql.url}, EndpointUpdater's
 * {@code civvi.msl.url}).
 *
 * <p>Each POST body is an MSL message as the project's MSL client writes it
 * ({@link MessageFactory}: header, payload, signature, optionally encrypted). The stand-in verifies
 * and decrypts it with the crypto context of a device it knows (the program's own device, from
 * the running platform's device-auth agent, and any {@link #registerDevice}: the device's
 * pre-shared credential, as the project's {@link CryptoHelper} derives it) and answers
 * an MSL message protected the same way; a message it cannot verify gets an MSL error answer. A
 * message carrying a key request (no master token yet) is answered with a master token and the
 * license of fresh session keys ({@link KeyExchangeIssuer}); the device's later messages are
 * protected with those.
 * The payload of a GraphQL request (path ending in "graphql") is Apollo's JSON body; the
 * operation it names is answered by the handler registered under that name
 * ({@link #register}; each area installs its handlers from its own {@code *Operations} class in
 * this package, see {@link OperationSet}) from the call and the {@link BackendStore}. Other paths
 * are answered by path handlers ({@link #registerPath}); the MSL endpoint's bootstrap is answered
 * with an empty JSON object (nothing to change). Everything received is recorded in
 * {@link #received}.
 */
public final class BackendServer implements AutoCloseable {
    /** The path of the GraphQL gateway (the settings point at base + this path). */
    public static final String GRAPHQL_PATH = "/msl/graphql";
    /** The path of the MSL endpoint (bootstrap). */
    public static final String MSL_PATH = "/msl/bootstrap";

    /** Answers the payload of a non-GraphQL MSL request (e.g. client logging). */
    public interface PathHandler {
        byte[] answer(BackendServer server, String device, byte[] payload) throws Exception;
    }

    /** An MSL error the stand-in answers instead of a payload (thrown by a handler, or queued by a test). */
    public static final class MslRefusal extends RuntimeException {
        public final int code;
        /** How the client should react (e.g. LOGOUT_REQUIRED); its error header carries it. */
        public final ErrorCategory category;

        public MslRefusal(int code, String message) {
            this(code, message, ErrorCategory.DEFAULT);
        }

        /** The path whose requests it refuses; null: any MSL request. */
        public final String path;

        public MslRefusal(int code, String message, ErrorCategory category) {
            this(code, message, category, null);
        }

        public MslRefusal(int code, String message, ErrorCategory category, String path) {
            super(message);
            this.code = code;
            this.category = category;
            this.path = path;
        }
    }

    /** One request the stand-in received. */
    public static final class Received {
        public final String path;
        public final String device;
        public final String operationName;
        public final Map<String, Object> variables;
        public final String payload;

        Received(String path, String device, String operationName, Map<String, Object> variables, String payload) {
            this.path = path;
            this.device = device;
            this.operationName = operationName;
            this.variables = variables;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return path + " " + (operationName == null ? payload : operationName + " " + variables);
        }
    }

    private static final Pattern OPERATION_IN_DOCUMENT = Pattern.compile("^\\s*(?:query|mutation|subscription)\\s+(\\w+)");

    public final BackendStore store = new BackendStore();
    public final List<Received> received = new java.util.concurrent.CopyOnWriteArrayList<Received>();

    private final HttpServer server;
    private final ExecutorService executor;
    private final CodecFactory codec = new CodecFactory();
    private final MessageFactory messages = new MessageFactory(codec);
    private final CryptoHelper cryptoHelper = new CryptoHelper();
    private final Map<String, Operation> operations = new ConcurrentHashMap<>();
    private final Map<String, PathHandler> paths = new ConcurrentHashMap<>();
    /** The crypto contexts of the known devices (pre-shared credentials), by credential. */
    private final Map<String, CacheFactory> devices = Collections.synchronizedMap(new LinkedHashMap<String, CacheFactory>());
    private volatile boolean knowsProgramDevice = true;
    /** The session crypto contexts of the master tokens issued (key exchanges), oldest first. */
    private final List<CacheFactory> sessions = Collections.synchronizedList(new ArrayList<CacheFactory>());
    private final KeyExchangeIssuer keyExchange = new KeyExchangeIssuer(codec);
    private final List<MslRefusal> refusals = Collections.synchronizedList(new ArrayList<MslRefusal>());

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        registerPath(MSL_PATH, (self, device, payload) -> {
            self.store.put("bootstrapped", device, System.currentTimeMillis());
            return "{}".getBytes(StandardCharsets.UTF_8);
        });
        installOperationSets();
    }

    private static BackendServer shared;

    /**
     * The stand-in of this test process, started and pointed at on first use and kept running:
     * the platform (and its MSL session) outlives a test, so its backend must too. Call it before
     * the program starts (a test class's @BeforeClass).
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared.pointProgramAtIt();
    }

    /** Starts a stand-in with every area's operations installed. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public String graphQlUrl() {
        return baseUrl() + GRAPHQL_PATH;
    }

    public String mslUrl() {
        return baseUrl() + MSL_PATH;
    }

    /** Points the program's transport at this stand-in (the settings it reads); close() clears them. */
    public BackendServer pointProgramAtIt() {
        System.setProperty(DeviceInfo.SERVER_URL_PROPERTY, graphQlUrl());
        System.setProperty(EndpointUpdater.SERVER_URL_PROPERTY, mslUrl());
        return this;
    }

    /** Makes a device known by its pre-shared MSL credential (what the real backend holds for it). */
    public BackendServer registerDevice(String credential) {
        devices.put(credential, cryptoHelper.createContext("backend", credential));
        return this;
    }

    /** Adds (or replaces) the handler of a GraphQL operation. */
    public BackendServer register(String operationName, Operation operation) {
        operations.put(operationName, operation);
        return this;
    }

    public BackendServer registerPath(String path, PathHandler handler) {
        paths.put(path, handler);
        return this;
    }

    /** The next MSL request is answered with this MSL error (e.g. to drive the client's error mapping). */
    public BackendServer refuseNext(int code, String message) {
        return refuse(code, message, 1);
    }

    /** The next {@code times} MSL requests (the client's retries included) are answered with this MSL error. */
    public BackendServer refuse(int code, String message, int times) {
        return refuse(code, message, times, ErrorCategory.DEFAULT);
    }

    /** As above, with the error category the error header carries (e.g. LOGOUT_REQUIRED). */
    public BackendServer refuse(int code, String message, int times, ErrorCategory category) {
        for (int i = 0; i < times; i++) {
            refusals.add(new MslRefusal(code, message, category));
        }
        return this;
    }

    /** The next {@code times} MSL requests to {@code path} (e.g. MSL_PATH, the bootstrap) are answered with this MSL error. */
    public BackendServer refuseAt(String path, int code, String message, int times) {
        for (int i = 0; i < times; i++) {
            refusals.add(new MslRefusal(code, message, ErrorCategory.DEFAULT, path));
        }
        return this;
    }

    /** Answers normally again (drops the refusals not used yet). */
    public BackendServer stopRefusing() {
        refusals.clear();
        return this;
    }

    /** How many master tokens the stand-in issued (key exchanges completed on its side). */
    public int masterTokensIssued() {
        return sessions.size();
    }

    /** The operation names received, in order. */
    public List<String> operationsReceived() {
        List<String> names = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.operationName != null) {
                    names.add(r.operationName);
                }
            }
        }
        return names;
    }

    @Override
    public void close() {
        if (graphQlUrl().equals(System.getProperty(DeviceInfo.SERVER_URL_PROPERTY))) {
            System.clearProperty(DeviceInfo.SERVER_URL_PROPERTY);
        }
        if (mslUrl().equals(System.getProperty(EndpointUpdater.SERVER_URL_PROPERTY))) {
            System.clearProperty(EndpointUpdater.SERVER_URL_PROPERTY);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- HTTP and MSL ------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = new byte[0];
            } else {
                answer = exchange(exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody()), exchange.getRequestHeaders());
            }
        } catch (Exception malformed) {
            status = 400;
            answer = String.valueOf(malformed).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        exchange.close();
    }

    /** One MSL exchange: verify and open the message, answer its payload, protect the answer alike. */
    byte[] exchange(String path, byte[] body, Map<String, List<String>> headers) throws Exception {
        MslHeader message = codec.parseObject(body);
        boolean signed = message.optBytes(MessageFactory.KEY_SIGNATURE, null) != null;
        CacheFactory crypto = null;
        MessageFactory.Answer read = null;
        if (signed) {
            for (CacheFactory candidate : knownContexts()) {
                try {
                    read = messages.readAnswer(candidate, body);
                    crypto = candidate;
                    break;
                } catch (Exception notThisOne) {
                    // another device's key
                }
            }
            if (read == null) {
                received.add(new Received(path, null, null, null, null));
                return error(null, new MslRefusal(4001, "entity auth failed: no known device key verifies the message"));
            }
        } else {
            if (message.optBoolean(MessageFactory.KEY_ENCRYPTED, false)) {
                return error(null, new MslRefusal(2003, "encrypted message without a signature"));
            }
            read = messages.readAnswer(null, body);
        }
        String device = read.header.optString(MessageFactory.KEY_SENDER, "");
        long messageId = read.header.optLong(MessageFactory.KEY_MESSAGE_ID, 0L);
        boolean encrypted = message.optBoolean(MessageFactory.KEY_ENCRYPTED, false);
        MslRefusal refused = nextRefusal(path);
        if (refused != null) {
            received.add(new Received(path, device, null, null, new String(read.payload, StandardCharsets.UTF_8)));
            return error(crypto, refused);
        }
        byte[] payload;
        try {
            payload = route(path, device, read.payload, headers);
        } catch (MslRefusal refusal) {
            return error(crypto, refusal);
        }
        MslHeader fields = null;
        byte[] keyRequest = read.header.optBytes(MessageFactory.KEY_KEY_REQUEST, null);
        if (keyRequest != null) {
            // The device asks for a master token: issue one with fresh session keys and the
            // license that loads them into its DRM session; its later messages use them.
            KeyExchangeIssuer.Issued issued = keyExchange.issue(device, System.currentTimeMillis() / 1000L);
            sessions.add(issued.sessionCrypto);
            fields = issued.answerFields;
        }
        return messages.createAnswer("backend", crypto, payload, encrypted, messageId, System.currentTimeMillis(), fields);
    }

    /** The first refusal that applies to a request to {@code path}, taken from the list. */
    private MslRefusal nextRefusal(String path) {
        synchronized (refusals) {
            for (int i = 0; i < refusals.size(); i++) {
                if (refusals.get(i).path == null || refusals.get(i).path.equals(path)) {
                    return refusals.remove(i);
                }
            }
        }
        return null;
    }

    private List<CacheFactory> knownContexts() {
        List<CacheFactory> known;
        synchronized (sessions) {
            known = new ArrayList<>(sessions);
            Collections.reverse(known);
        }
        synchronized (devices) {
            known.addAll(devices.values());
        }
        if (knowsProgramDevice) {
            for (String credential : programDeviceCredentials()) {
                known.add(cryptoHelper.createContext("backend", credential));
            }
        }
        return known;
    }

    /**
     * The pre-shared credentials of the device the program runs on, as the real backend holds them
     * from the device's provisioning: those the running platform's device-auth agent has (its
     * ConfigAgent credential store). None while no platform or device-auth agent is running.
     */
    private static List<String> programDeviceCredentials() {
        List<String> credentials = new ArrayList<>();
        try {
            NetflixPlatform platform = NetflixPlatformProvider.getNetflixPlatform();
            Object agent = platform == null ? null : platform.getServices().getAgent(DeviceAuthAgent.class);
            if (agent instanceof DeviceAuthAgent) {
                for (Credential credential : new ConfigAgent((DeviceAuthAgent) agent).getCredentialStore().credentials) {
                    credentials.add(credential.value);
                }
            }
        } catch (RuntimeException unavailable) {
            // the device has no credential yet
        }
        return credentials;
    }

    /** Whether the program's own device is known (the default); false makes it an unknown device. */
    public BackendServer knowProgramDevice(boolean known) {
        knowsProgramDevice = known;
        return this;
    }

    /**
     * An MSL error message, its error header protected with the context the request was protected
     * with (the client throws it as MslErrorException); unprotected when the device is unknown.
     */
    private byte[] error(CacheFactory crypto, MslRefusal refusal) throws Exception {
        return messages.createError("backend", crypto, refusal.category, refusal.code, refusal.getMessage(), System.currentTimeMillis());
    }

    private byte[] route(String path, String device, byte[] payload, Map<String, List<String>> headers) throws Exception {
        PathHandler handler = paths.get(path);
        if (handler != null) {
            received.add(new Received(path, device, null, null, new String(payload, StandardCharsets.UTF_8)));
            return handler.answer(this, device, payload);
        }
        if (path.endsWith("graphql")) {
            return graphQl(path, device, payload, headers).getBytes(StandardCharsets.UTF_8);
        }
        received.add(new Received(path, device, null, null, new String(payload, StandardCharsets.UTF_8)));
        throw new MslRefusal(2003, "no service at " + path);
    }

    // ---- GraphQL ------------------------------------------------------------------------------

    private String graphQl(String path, String device, byte[] payload, Map<String, List<String>> headers) throws JSONException {
        JSONObject request = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        String document = request.optString("query", null);
        if (document == null && request.length() == 1) {
            // The legacy GraphQL-over-MSL request: one field holding the document.
            Object only = request.opt(request.keys().next());
            document = only instanceof String ? (String) only : null;
        }
        String name = request.optString("operationName", null);
        if ((name == null || name.isEmpty()) && document != null) {
            Matcher m = OPERATION_IN_DOCUMENT.matcher(document);
            name = m.find() ? m.group(1) : null;
        }
        Object vars = request.opt("variables");
        if (vars instanceof String) {
            vars = ((String) vars).isEmpty() ? null : new JSONObject((String) vars);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> variables = vars instanceof JSONObject ? (Map<String, Object>) toJava(vars) : new LinkedHashMap<String, Object>();
        received.add(new Received(path, device, name, variables, new String(payload, StandardCharsets.UTF_8)));
        JSONObject response = new JSONObject();
        Operation operation = name == null ? null : operations.get(name);
        if (operation == null) {
            response.put("data", JSONObject.NULL);
            response.put("errors", errors("GRAPHQL_VALIDATION_FAILED", "unknown operation " + name));
            return response.toString();
        }
        try {
            Object answer = operation.answer(new GraphQlCall(name, document, variables, device, headers, store));
            if (HiddenFields.within(answer)) {
                // fields under hidden (repeating) names: written in order, as org.json can't hold them
                return "{\"data\":" + HiddenFields.json(answer) + "}";
            }
            response.put("data", toJson(answer));
        } catch (GraphQlError error) {
            response.put("data", JSONObject.NULL);
            response.put("errors", errors(error.code, error.getMessage()));
            for (Map.Entry<String, Object> extra : error.extensions.entrySet()) {
                response.getJSONArray("errors").getJSONObject(0).getJSONObject("extensions").put(extra.getKey(), toJson(extra.getValue()));
            }
        }
        return response.toString();
    }

    private static JSONArray errors(String code, String message) throws JSONException {
        JSONObject error = new JSONObject();
        error.put("message", message);
        JSONObject extensions = new JSONObject();
        extensions.put("code", code);
        error.put("extensions", extensions);
        return new JSONArray().put(error);
    }

    /** org.json values to maps, lists and plain values. */
    public static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** Maps, lists and plain values to org.json values. */
    public static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value;
    }

    // ---- operation sets -----------------------------------------------------------------------

    /** Installs every public {@code backend.*Operations} class that implements {@link OperationSet}. */
    private void installOperationSets() throws IOException {
        ClassLoader loader = BackendServer.class.getClassLoader();
        String pkg = BackendServer.class.getPackage().getName();
        List<String> names = new ArrayList<>();
        for (Enumeration<URL> dirs = loader.getResources(pkg.replace('.', '/')); dirs.hasMoreElements(); ) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) {
                continue;
            }
            File[] files = new File(URLDecoder.decode(dir.getPath(), "UTF-8")).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith("Operations.class") && name.indexOf('$') < 0 && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        Collections.sort(names);
        for (String name : names) {
            try {
                Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - ".class".length()), true, loader);
                if (OperationSet.class.isAssignableFrom(type)) {
                    ((OperationSet) type.getDeclaredConstructor().newInstance()).install(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot install " + name, e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
