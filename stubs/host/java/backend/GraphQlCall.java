package backend;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One GraphQL request the backend stand-in received over MSL: the operation's name, document and
 * variables as the client's transport sent them, the device (MSL sender) and user it came from,
 * and the stand-in's store.
 */
public final class GraphQlCall {
    public final String operationName;
    public final String document;
    public final Map<String, Object> variables;
    /** The MSL message's sender (the device's identity); "" when the message named none. */
    public final String device;
    /** The HTTP headers of the request (the client's request headers travel outside the MSL message). */
    public final Map<String, List<String>> headers;
    public final BackendStore store;

    GraphQlCall(String operationName, String document, Map<String, Object> variables, String device,
                Map<String, List<String>> headers, BackendStore store) {
        this.operationName = operationName;
        this.document = document;
        this.variables = variables == null ? Collections.<String, Object>emptyMap() : variables;
        this.device = device == null ? "" : device;
        this.headers = headers;
        this.store = store;
    }

    /** A variable, or null when it was not sent. */
    public Object variable(String name) {
        return variables.get(name);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> object(String name) {
        Object value = variables.get(name);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    public String string(String name) {
        Object value = variables.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
