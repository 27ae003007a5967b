package backend;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The backend stand-in's cloud saves (operations.QueryRequest, app.graphql.operation.RecordQuery / ProfileQuery,
 * and the slot list operations.UpdateTask): each profile's slots (table "cloudSlots", key profile + "/" + slot)
 * with a version that every accepted write raises. SaveSlot and DeleteSlot name the version they are based on:
 * one that is not the slot's current version is a conflict, answered with the slot's current copy.
 * ReadSlot answers the current copy (SlotNotFound when there is none); UpdateTask lists the profile's slots.
 * A request without a profile is refused (UnauthorizedError / SlotError); a save whose checksum is not the
 * CRC32 of its data is InvalidInputError.
 */
public final class CloudSaveOperations implements OperationSet {
    public static final String TABLE = "cloudSlots";

    @Override
    public void install(BackendServer server) {
        server.register("SaveSlot", CloudSaveOperations::save);
        server.register("DeleteSlot", CloudSaveOperations::delete);
        server.register("ReadSlot", CloudSaveOperations::read);
        server.register("UpdateTask", CloudSaveOperations::list);
    }

    /** What another device of the profile saved: the slot's next version holding [data]. */
    public static synchronized String put(BackendServer server, String profileGuid, String slotId, String data) {
        Map<String, Object> current = slot(server.store, profileGuid, slotId);
        return keep(server.store, profileGuid, slotId, data, current).get("version").toString();
    }

    /** The slot's current copy (version, data, updatedAt), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> slot(BackendStore store, String profileGuid, String slotId) {
        return (Map<String, Object>) store.get(TABLE, profileGuid + "/" + slotId);
    }

    private static Map<String, Object> keep(BackendStore store, String profileGuid, String slotId, String data, Map<String, Object> current) {
        Map<String, Object> copy = new LinkedHashMap<>();
        copy.put("profileGuid", profileGuid);
        copy.put("slotId", slotId);
        copy.put("version", String.valueOf(current == null ? 1 : Long.parseLong(current.get("version").toString()) + 1));
        copy.put("data", data);
        copy.put("updatedAt", Instant.now().toString());
        store.put(TABLE, profileGuid + "/" + slotId, copy);
        return copy;
    }

    private static Map<String, Object> answer(String root, String typename, Map<String, Object> fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("__typename", typename);
        if (fields != null) {
            for (String field : new String[] {"slotId", "version", "data", "updatedAt", "message"}) {
                if (fields.containsKey(field)) body.put(field, fields.get(field));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(root, body);
        return data;
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", text);
        return m;
    }

    private static boolean same(Object version, Object base) {
        return base != null && version.toString().equals(base.toString());
    }

    static synchronized Object save(GraphQlCall call) {
        String profile = call.string("profileGuid");
        String slotId = call.string("slotId");
        String data = call.string("data");
        if (profile == null || profile.isEmpty()) return answer("saveSlot", "UnauthorizedError", null);
        if (slotId == null || slotId.isEmpty() || data == null) return answer("saveSlot", "InvalidInputError", null);
        CRC32 crc = new CRC32();
        crc.update(data.getBytes(StandardCharsets.UTF_8));
        if (!String.valueOf(crc.getValue()).equals(call.string("checksum"))) return answer("saveSlot", "InvalidInputError", null);
        Map<String, Object> current = slot(call.store, profile, slotId);
        if (current != null && !same(current.get("version"), call.variable("baseVersion"))) {
            return answer("saveSlot", "SaveSlotConflict", current);
        }
        return answer("saveSlot", "SaveSlotSuccess", keep(call.store, profile, slotId, data, current));
    }

    static synchronized Object delete(GraphQlCall call) {
        String profile = call.string("profileGuid");
        String slotId = call.string("slotId");
        if (profile == null || profile.isEmpty()) return answer("deleteSlot", "SlotError", message("no profile"));
        Map<String, Object> current = slotId == null ? null : slot(call.store, profile, slotId);
        if (current == null) return answer("deleteSlot", "SlotNotFound", null);
        if (!same(current.get("version"), call.variable("baseVersion"))) return answer("deleteSlot", "DeleteSlotConflict", current);
        call.store.table(TABLE).remove(profile + "/" + slotId);
        return answer("deleteSlot", "DeleteSlotSuccess", current);
    }

    static Object read(GraphQlCall call) {
        String profile = call.string("profileGuid");
        if (profile == null || profile.isEmpty()) return answer("slot", "SlotError", message("no profile"));
        Map<String, Object> current = slot(call.store, profile, call.string("slotId"));
        return current == null ? answer("slot", "SlotNotFound", null) : answer("slot", "SlotSnapshot", current);
    }

    @SuppressWarnings("unchecked")
    static Object list(GraphQlCall call) {
        String profile = call.string("profileGuid");
        List<Object> items = new ArrayList<>();
        for (Object value : call.store.values(TABLE)) {
            Map<String, Object> copy = (Map<String, Object>) value;
            if (profile != null && profile.equals(copy.get("profileGuid"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("node", copy.get("slotId"));
                items.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items);
        return data;
    }
}
