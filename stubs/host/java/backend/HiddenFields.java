package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: an answer object whose fields are written in the order of the
 * operation's selection under the selection's names, which may repeat. The program's first-commit
 * adapters name their fields with hidden strings (all "" in this fragment) and tell them apart by
 * their order, so the gateway answers such an operation's fields in that order under "".
 */
public final class HiddenFields {
    private final List<Object[]> fields = new ArrayList<>();

    /** Adds a field (a Map, List, HiddenFields, String, Number, Boolean or null value). */
    public HiddenFields add(String name, Object value) {
        fields.add(new Object[] {name, value});
        return this;
    }

    /** Adds a field under the hidden name "". */
    public HiddenFields add(Object value) {
        return add("", value);
    }

    /** Whether [value] holds hidden fields anywhere (its JSON then has to be written by [json]). */
    static boolean within(Object value) {
        if (value instanceof HiddenFields) {
            return true;
        }
        if (value instanceof Map) {
            for (Object item : ((Map<?, ?>) value).values()) {
                if (within(item)) return true;
            }
        }
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                if (within(item)) return true;
            }
        }
        return false;
    }

    /** The JSON text of [value], fields in order and names as given. */
    static String json(Object value) throws JSONException {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) throws JSONException {
        if (value instanceof HiddenFields) {
            out.append('{');
            String comma = "";
            for (Object[] field : ((HiddenFields) value).fields) {
                out.append(comma).append(JSONObject.quote((String) field[0])).append(':');
                write(out, field[1]);
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(comma).append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':');
                write(out, entry.getValue());
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof Iterable) {
            out.append('[');
            String comma = "";
            for (Object item : (Iterable<?>) value) {
                out.append(comma);
                write(out, item);
                comma = ",";
            }
            out.append(']');
        } else if (value == null || value == JSONObject.NULL) {
            out.append("null");
        } else if (value instanceof Number) {
            out.append(JSONObject.numberToString((Number) value));
        } else if (value instanceof Boolean) {
            out.append(value);
        } else {
            out.append(JSONObject.quote(String.valueOf(value)));
        }
    }
}
