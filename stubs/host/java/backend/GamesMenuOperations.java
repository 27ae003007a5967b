package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's games-menu operation: GameMenuPage (com.netflix.mediaclient.ui.menu.GameMenuPageQuery).
 * The menu page's header is kept in table "gamesMenu" under key "page" (a map with "title",
 * "subtitle", "logoUrl"); its rows in table "gamesMenuSections", keyed by section id, each a map with
 * its "title" and its "games" (a list of maps: id, title, image, caption, link). Rows are answered in
 * the order they were stored, "first" games at a time after the cursor "after" (the index of the
 * next game); with "sectionId" only that row. No page stored: gamesMenu is null. While held
 * ({@link #hold()}, until {@link #release()}, at most 10 s) the answer waits, as a slow backend's would.
 */
public final class GamesMenuOperations implements OperationSet {
    public static final String PAGE = "gamesMenu";
    public static final String SECTIONS = "gamesMenuSections";

    private static volatile java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(0);

    /** Keeps GameMenuPage answers waiting until {@link #release()}. */
    public static void hold() {
        gate = new java.util.concurrent.CountDownLatch(1);
    }

    public static void release() {
        gate.countDown();
    }

    @Override
    public void install(BackendServer server) {
        server.register("GameMenuPage", GamesMenuOperations::page);
    }

    @SuppressWarnings("unchecked")
    static Object page(GraphQlCall call) throws GraphQlError {
        try {
            gate.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Object first = call.variable("first");
        int size = first instanceof Number ? ((Number) first).intValue() : 10;
        if (size <= 0) throw new GraphQlError("BAD_REQUEST", "first must be positive");
        String only = call.string("sectionId");
        String after = call.string("after");
        int from = 0;
        if (after != null) {
            try {
                from = Integer.parseInt(after);
            } catch (NumberFormatException e) {
                throw new GraphQlError("BAD_REQUEST", "unknown cursor " + after);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> header = (Map<String, Object>) call.store.get(PAGE, "page");
        if (header == null) {
            answer.put("gamesMenu", null);
            return answer;
        }
        List<Object> sections = new ArrayList<>();
        for (Map.Entry<String, Object> row : call.store.table(SECTIONS).entrySet()) {
            if (only != null && !only.equals(row.getKey())) continue;
            Map<String, Object> held = (Map<String, Object>) row.getValue();
            List<Object> games = (List<Object>) held.getOrDefault("games", List.of());
            int start = only == null ? 0 : Math.min(from, games.size());
            int end = Math.min(start + size, games.size());
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("id", row.getKey());
            section.put("title", held.get("title"));
            section.put("games", new ArrayList<>(games.subList(start, end)));
            section.put("hasMore", end < games.size());
            section.put("cursor", String.valueOf(end));
            sections.add(section);
        }
        Map<String, Object> page = new LinkedHashMap<>(header);
        page.put("sections", sections);
        answer.put("gamesMenu", page);
        return answer;
    }
}
