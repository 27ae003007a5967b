package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's operations of the stats area (statsapi.StatsRequest / StatsQuery):
 * SubmitStats keeps every stat it is sent (table "stats", keyed by the sender and the stat's id, so a
 * resent stat is kept once) and answers the ids it accepted (those with a name); AggregatedStat answers
 * the sum of the values the sender submitted under that name (AggregatedStatSuccess), or
 * AggregatedStatUnknownKey when it holds none; a name the store lists in table "statsNotAllowed" is
 * answered AggregatedStatNotAllowed.
 */
public final class StatsOperations implements OperationSet {
    public static final String SUBMIT = "SubmitStats";
    public static final String AGGREGATED = "AggregatedStat";

    @Override
    public void install(BackendServer server) {
        server.register(SUBMIT, StatsOperations::submit);
        server.register(AGGREGATED, StatsOperations::aggregated);
    }

    @SuppressWarnings("unchecked")
    static Object submit(GraphQlCall call) {
        List<Object> accepted = new ArrayList<>();
        Object sent = call.variable("stats");
        if (sent instanceof List) {
            for (Object item : (List<Object>) sent) {
                if (!(item instanceof Map)) continue;
                Map<String, Object> stat = (Map<String, Object>) item;
                Object name = stat.get("name");
                if (name == null || name.toString().isEmpty()) continue;
                String id = String.valueOf(stat.get("id"));
                Map<String, Object> kept = new LinkedHashMap<>(stat);
                kept.put("sender", call.device);
                call.store.put("stats", call.device + "/" + id, kept);
                accepted.add(id);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("acceptedIds", accepted);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("submitStats", result);
        return data;
    }

    @SuppressWarnings("unchecked")
    static Object aggregated(GraphQlCall call) {
        String name = call.string("name");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (call.store.get("statsNotAllowed", name) != null) {
            answer.put("__typename", "AggregatedStatNotAllowed");
        } else {
            long sum = 0;
            boolean found = false;
            for (Object value : call.store.values("stats")) {
                Map<String, Object> stat = (Map<String, Object>) value;
                if (call.device.equals(stat.get("sender")) && name != null && name.equals(stat.get("name"))) {
                    sum += ((Number) stat.get("value")).longValue();
                    found = true;
                }
            }
            if (found) {
                answer.put("__typename", "AggregatedStatSuccess");
                answer.put("name", name);
                answer.put("value", sum);
            } else {
                answer.put("__typename", "AggregatedStatUnknownKey");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("aggregatedStat", answer);
        return data;
    }
}
