package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's operations of the transport area: DeviceSettings (the user-info agent's
 * device-settings fetch) and the client-logging endpoint ({@link #LOGGING_PATH}: keeps each
 * envelope's events in the table "clientLogs" under the envelope's id and answers how many it
 * accepted; an envelope without an id or events list is refused with an MSL error). The gateway keeps each device's details as last sent (table "devices")
 * and answers the settings it holds for that device (table "deviceSettings", keyed by the
 * device's identity, else the MSL sender), else those held for every device (key "*"), else none
 * set (every flag off), in the order of the query's selection under hidden names (HiddenFields),
 * after the held "discoveryPlacement" (HOME, PROFILE_GATE or NONE; none when not held).
 */
public final class TransportOperations implements OperationSet {
    public static final String DEVICE_SETTINGS = "DeviceSettings";
    public static final String LOGGING_PATH = "/msl/cl";

    @Override
    public void install(BackendServer server) {
        server.register(DEVICE_SETTINGS, TransportOperations::deviceSettings);
        server.registerPath(LOGGING_PATH, TransportOperations::clientLogs);
    }

    static byte[] clientLogs(BackendServer server, String device, byte[] payload) throws Exception {
        org.json.JSONObject envelope = new org.json.JSONObject(new String(payload, java.nio.charset.StandardCharsets.UTF_8));
        String id = envelope.optString("id", "");
        org.json.JSONArray events = envelope.optJSONArray("events");
        if (id.isEmpty() || events == null) {
            throw new BackendServer.MslRefusal(2003, "not a logging envelope");
        }
        server.store.put("clientLogs", id, BackendServer.toJava(events));
        return new org.json.JSONObject().put("accepted", events.length()).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static Object deviceSettings(GraphQlCall call) throws GraphQlError {
        Map<String, Object> device = call.object("device");
        String identity = device == null ? null : (String) device.get("deviceIdentity");
        if (identity == null || identity.isEmpty()) {
            identity = call.device;
        }
        if (device != null) {
            call.store.put("devices", identity, device);
        }
        Object settings = call.store.get("deviceSettings", identity);
        if (settings == null) {
            settings = call.store.get("deviceSettings", "*");
        }
        if (settings == null) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("flagOne", false);
            none.put("flagTwo", false);
            none.put("flagThree", false);
            none.put("flagFour", false);
            settings = none;
        }
        // the program reads the answer with adapters whose field names are hidden: the settings
        // are answered in the order of the query's selection (deviceSettings { logout { loggedOut
        // sessionExpired forced users } limits { maxStreams maxDownloads maxPCLimits maxMobile
        // startedStreams startedDownloads } state gate flagOne flagTwo flagThree flagFour })
        Map<?, ?> held = (Map<?, ?>) settings;
        HiddenFields fields = new HiddenFields()
                .add(part(held.get("logout"), "loggedOut", "sessionExpired", "forced", "users"))
                .add(part(held.get("limits"), "maxStreams", "maxDownloads", "maxPCLimits", "maxMobile", "startedStreams", "startedDownloads"));
        for (String name : new String[] {"state", "gate", "flagOne", "flagTwo", "flagThree", "flagFour"}) {
            fields.add(held.get(name));
        }
        return new HiddenFields().add("discoveryPlacement", held.get("discoveryPlacement")).add(fields);
    }

    /** A stored part of the settings (by name) as its hidden fields in selection order, or null. */
    private static HiddenFields part(Object stored, String... names) {
        if (!(stored instanceof Map)) {
            return null;
        }
        HiddenFields fields = new HiddenFields();
        for (String name : names) {
            fields.add(((Map<?, ?>) stored).get(name));
        }
        return fields;
    }
}
