package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's operations of the discovery area, answered from the catalogue a test
 * seeds (see {@link #seedGame}, {@link #seedSection}, {@link #seedPage}):
 * <ul>
 * <li>DiscoverySection (a8.SectionQuery): a section's header ("title", "subtitle"); null when the
 * catalogue doesn't hold it.</li>
 * <li>DiscoveryPage: the sections of a menu page ({@value #PAGE_SIZE} at a time after the cursor
 * "after"), each with its row, kind, title, gated/restricted flags and its first
 * {@value #GAMES_PAGE} games; DiscoverySectionItems: the next games of a section after "after".</li>
 * <li>PinotGameDetailPage (a game by "gameId"), GameMetadata (a game's catalogue card by
 * "titleSlug"), GameDetailPage (the related games of the game whose slug is params.gameSlug).</li>
 * </ul>
 * Tables: "discoverySections" (id -> title, subtitle, kind, gated, restricted, games: ids),
 * "discoveryPages" (menu path -> section ids in order), "games" (id -> title, imageUrl, artUrl,
 * metadata, synopsis, modes, media, tags, details (name -> values), link, slug, related: ids).
 */
public final class DiscoveryOperations implements OperationSet {
    public static final String SECTION = "DiscoverySection";
    public static final String SECTIONS = "discoverySections";

    @Override
    public void install(BackendServer server) {
        server.register(SECTION, DiscoveryOperations::section);
        server.register("DiscoveryPage", DiscoveryOperations::page);
        server.register("DiscoverySectionItems", DiscoveryOperations::sectionItems);
        server.register("PinotGameDetailPage", DiscoveryOperations::gameDetail);
        server.register("GameMetadata", DiscoveryOperations::metadata);
        server.register("GameDetailPage", DiscoveryOperations::detailPage);
    }

    public static final String PAGES = "discoveryPages";
    public static final String GAMES = "games";
    public static final int PAGE_SIZE = 3;
    public static final int GAMES_PAGE = 6;

    /** Puts a game in the catalogue: its id and fields (see the class comment). */
    public static void seedGame(BackendStore store, int id, Map<String, Object> fields) {
        store.put(GAMES, String.valueOf(id), new LinkedHashMap<>(fields));
    }

    /** Puts a section in the catalogue: its fields and the ids of its games. */
    public static void seedSection(BackendStore store, String id, Map<String, Object> fields, List<Integer> games) {
        Map<String, Object> section = new LinkedHashMap<>(fields);
        section.put("games", new ArrayList<>(games));
        store.put(SECTIONS, id, section);
    }

    /** Sets the sections of the menu page [path] in order. */
    public static void seedPage(BackendStore store, String path, List<String> sectionIds) {
        store.put(PAGES, path, new ArrayList<>(sectionIds));
    }

    private static int cursor(GraphQlCall call) {
        String after = call.string("after");
        return after == null || after.isEmpty() ? 0 : Integer.parseInt(after);
    }

    @SuppressWarnings("unchecked")
    static Object page(GraphQlCall call) {
        String path = call.string("path");
        List<String> ids = (List<String>) call.store.get(PAGES, path == null ? "" : path);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (ids == null) {
            answer.put("discoveryPage", null);
            return answer;
        }
        int from = Math.min(cursor(call), ids.size());
        int to = Math.min(from + PAGE_SIZE, ids.size());
        List<Object> sections = new ArrayList<>();
        for (int row = from; row < to; row++) {
            Map<String, Object> held = (Map<String, Object>) call.store.get(SECTIONS, ids.get(row));
            if (held == null) continue;
            Map<String, Object> section = new LinkedHashMap<>(held);
            section.put("id", ids.get(row));
            section.put("row", row);
            List<Object> games = (List<Object>) held.getOrDefault("games", Collections.emptyList());
            section.put("games", games(call.store, games.subList(0, Math.min(GAMES_PAGE, games.size()))));
            section.put("endCursor", games.size() > GAMES_PAGE ? String.valueOf(GAMES_PAGE) : null);
            sections.add(section);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("id", path == null ? "" : path);
        page.put("endCursor", to < ids.size() ? String.valueOf(to) : null);
        page.put("sections", sections);
        answer.put("discoveryPage", page);
        return answer;
    }

    @SuppressWarnings("unchecked")
    static Object sectionItems(GraphQlCall call) throws GraphQlError {
        String id = call.string("sectionId");
        Map<String, Object> held = (Map<String, Object>) call.store.get(SECTIONS, id == null ? "" : id);
        if (held == null) throw new GraphQlError("NOT_FOUND", "no section " + id);
        List<Object> all = (List<Object>) held.getOrDefault("games", Collections.emptyList());
        int from = Math.min(cursor(call), all.size());
        int to = Math.min(from + GAMES_PAGE, all.size());
        Map<String, Object> items = new LinkedHashMap<>();
        items.put("id", id);
        items.put("kind", held.get("kind"));
        items.put("page", from / GAMES_PAGE);
        items.put("endCursor", to < all.size() ? String.valueOf(to) : null);
        items.put("games", games(call.store, all.subList(from, to)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sectionItems", items);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> games(BackendStore store, List<Object> ids) {
        List<Object> games = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> held = (Map<String, Object>) store.get(GAMES, String.valueOf(id));
            if (held == null) continue;
            Map<String, Object> game = new LinkedHashMap<>(held);
            game.put("id", Integer.valueOf(String.valueOf(id)));
            game.putIfAbsent("trackId", Integer.valueOf(String.valueOf(id)));
            games.add(game);
        }
        return games;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> gameBySlug(BackendStore store, String slug) {
        for (Map.Entry<String, Object> e : store.table(GAMES).entrySet()) {
            Map<String, Object> game = (Map<String, Object>) e.getValue();
            if (slug != null && slug.equals(game.get("slug"))) {
                Map<String, Object> found = new LinkedHashMap<>(game);
                found.put("id", Integer.valueOf(e.getKey()));
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Object gameDetail(GraphQlCall call) {
        Object gameId = call.variable("gameId");
        String id = gameId instanceof Number ? String.valueOf(((Number) gameId).intValue()) : String.valueOf(gameId);
        Map<String, Object> held = (Map<String, Object>) call.store.get(GAMES, id);
        List<Object> games = new ArrayList<>();
        if (held != null) {
            Map<String, Object> game = new LinkedHashMap<>(held);
            game.put("id", Integer.valueOf(id));
            List<Object> details = new ArrayList<>();
            for (Map.Entry<String, Object> d : ((Map<String, Object>) held.getOrDefault("details", Collections.emptyMap())).entrySet()) {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("name", d.getKey());
                detail.put("values", d.getValue());
                details.add(detail);
            }
            game.put("details", details);
            games.add(game);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("games", games);
        return answer;
    }

    static Object metadata(GraphQlCall call) {
        Map<String, Object> game = gameBySlug(call.store, call.string("titleSlug"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (game == null) {
            answer.put("titleSearch", null);
            return answer;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("title", game.get("title"));
        result.put("id", String.valueOf(game.get("id")));
        result.put("pageTitle", game.get("title"));
        result.put("pageSubtitle", game.get("metadata"));
        List<Object> layouts = new ArrayList<>();
        for (String kind : new String[] {"PORTRAIT", "LANDSCAPE"}) {
            Map<String, Object> layout = new LinkedHashMap<>();
            layout.put("kind", kind);
            layout.put("showBackground", game.get("artUrl") != null);
            layouts.add(layout);
        }
        result.put("layouts", layouts);
        answer.put("titleSearch", result);
        return answer;
    }

    @SuppressWarnings("unchecked")
    static Object detailPage(GraphQlCall call) {
        Map<String, Object> params = call.object("params");
        Map<String, Object> game = gameBySlug(call.store, params == null ? null : (String) params.get("gameSlug"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (game == null) {
            answer.put("gameDetailPage", null);
            return answer;
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("relatedGames", games(call.store, (List<Object>) game.getOrDefault("related", Collections.emptyList())));
        answer.put("gameDetailPage", page);
        return answer;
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
