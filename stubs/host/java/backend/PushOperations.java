package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's push-token operations: RegisterPushToken keeps the device's
 * token with its device name (table "pushTokens", keyed by token: device, deviceName), and
 * RevokePushToken drops it. Each answers {results: [{success}]}: a blank token is not taken, and
 * revoking a token the backend does not hold is refused.
 */
public final class PushOperations implements OperationSet {
    public static final String TOKENS = "pushTokens";

    @Override
    public void install(BackendServer server) {
        server.register("RegisterPushToken", PushOperations::register);
        server.register("RevokePushToken", PushOperations::revoke);
    }

    static Object register(GraphQlCall call) {
        String token = call.string("token");
        boolean success = token != null && !token.trim().isEmpty();
        if (success) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("device", call.device);
            entry.put("deviceName", call.string("deviceName"));
            call.store.put(TOKENS, token, entry);
        }
        return answer("registerToken", success);
    }

    static Object revoke(GraphQlCall call) {
        String token = call.string("token");
        boolean success = token != null && call.store.table(TOKENS).remove(token) != null;
        return answer("revokeToken", success);
    }

    private static Map<String, Object> answer(String root, boolean success) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", success);
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("results", Collections.singletonList(result));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(root, field);
        return data;
    }
}
