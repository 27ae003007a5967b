package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's operations of the discovery area: DiscoverySection (a8.SectionQuery,
 * the discovery section fetcher). The catalogue's sections are kept in table "discoverySections",
 * keyed by section id, each a map with its "title" and "subtitle" (seed it with
 * {@code backend.store.put("discoverySections", id, Map.of("title", ..., "subtitle", ...))}).
 * A section the catalogue doesn't hold is answered as null.
 */
public final class DiscoveryOperations implements OperationSet {
    public static final String SECTION = "DiscoverySection";
    public static final String SECTIONS = "discoverySections";

    @Override
    public void install(BackendServer server) {
        server.register(SECTION, DiscoveryOperations::section);
    }

    @SuppressWarnings("unchecked")
    static Object section(GraphQlCall call) throws GraphQlError {
        String id = call.string("sectionId");
        if (id == null || id.isEmpty()) {
            throw new GraphQlError("BAD_REQUEST", "sectionId is required");
        }
        Map<String, Object> held = (Map<String, Object>) call.store.get(SECTIONS, id);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (held == null) {
            answer.put("section", null);
            return answer;
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("primaryText", held.get("title"));
        profile.put("secondaryText", id);
        profile.put("extraText", held.get("subtitle"));
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("profile", profile);
        answer.put("section", section);
        return answer;
    }
}
