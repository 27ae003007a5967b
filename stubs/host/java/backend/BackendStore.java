package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the backend stand-in keeps: named tables of records (key -> value), filled by the
 * operations it answers (and by a test that seeds what the real backend would already hold).
 * Thread-safe: the server answers on its own threads.
 */
public final class BackendStore {
    private final Map<String, Map<String, Object>> tables = new LinkedHashMap<>();

    /** The table {@code name}, created empty on first use (a synchronized map). */
    public synchronized Map<String, Object> table(String name) {
        Map<String, Object> table = tables.get(name);
        if (table == null) {
            table = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
            tables.put(name, table);
        }
        return table;
    }

    public Object get(String table, String key) {
        return table(table).get(key);
    }

    public void put(String table, String key, Object value) {
        table(table).put(key, value);
    }

    /** The values of a table, in insertion order (a copy). */
    public List<Object> values(String table) {
        Map<String, Object> t = table(table);
        synchronized (t) {
            return new ArrayList<>(t.values());
        }
    }

    public synchronized void clear() {
        tables.clear();
    }
}
