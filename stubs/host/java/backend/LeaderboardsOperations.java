package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's leaderboards (the leaderboard queries of app.queries / queries /
 * app.graphql): LeaderboardEntry (the requesting player's own entry), LeaderboardEntries (the top
 * entries), LeaderboardEntriesBefore / LeaderboardEntriesAfter (the entries ranked just above or
 * below a player), LeaderboardEntriesFromRank and LeaderboardInfo, each for the period the request
 * names (CURRENT or PREVIOUS). It keeps the leaderboards (table "leaderboards": id to its
 * definition, see {@link #addLeaderboard}) and the scores it was given (table "leaderboardScores":
 * "id/period/player" to the score); a leaderboard defined over a stat also takes, for its current
 * period, the sum of the values of that stat each player sent (StatsOperations' table "stats", the
 * player being the profile the sending device has signed in with). Entries are ranked by score,
 * highest first (equal scores share a rank). The requesting player is the "profileGuid" of the
 * request (variables or the JSON variables header), else the profile current on the sending device.
 */
public final class LeaderboardsOperations implements OperationSet {
    public static final String LEADERBOARDS = "leaderboards";
    public static final String SCORES = "leaderboardScores";
    public static final String CURRENT = "CURRENT";
    public static final String PREVIOUS = "PREVIOUS";
    static final int DEFAULT_PAGE = 20;

    @Override
    public void install(BackendServer server) {
        server.register("LeaderboardEntry", call -> answer(entry(call)));
        server.register("LeaderboardEntries", call -> answer(top(call)));
        server.register("LeaderboardEntriesBefore", call -> answer(cursor(call, true)));
        server.register("LeaderboardEntriesAfter", call -> answer(cursor(call, false)));
        server.register("LeaderboardEntriesFromRank", call -> answer(fromRank(call)));
        server.register("LeaderboardInfo", call -> answer(info(call)));
    }

    /**
     * Keeps a leaderboard; [stat] names the stat that feeds its current period (null: scores are
     * given); a leaderboard that is not recurring has no previous period.
     */
    public static Map<String, Object> addLeaderboard(BackendServer server, String id, String name, String stat, boolean recurring) {
        Map<String, Object> board = new LinkedHashMap<>();
        board.put("name", name);
        board.put("description", name + " leaderboard");
        board.put("isOpen", true);
        board.put("isHidden", false);
        board.put("stat", stat);
        board.put("recurring", recurring);
        server.store.put(LEADERBOARDS, id, board);
        return board;
    }

    /** Gives [player] (a profile guid) the score [score] on the leaderboard's [period]. */
    public static void setScore(BackendServer server, String id, String period, String player, long score) {
        server.store.put(SCORES, id + "/" + period + "/" + player, score);
    }

    private static Map<String, Object> answer(Map<String, Object> leaderboard) {
        return Collections.<String, Object>singletonMap("leaderboard", leaderboard);
    }

    private static Map<String, Object> typed(String typename) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", typename);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> board(GraphQlCall call) {
        Object board = call.store.get(LEADERBOARDS, String.valueOf(call.variable("leaderboardId")));
        return board instanceof Map ? (Map<String, Object>) board : null;
    }

    private static String period(GraphQlCall call) {
        return PREVIOUS.equals(call.string("period")) ? PREVIOUS : CURRENT;
    }

    private static int number(GraphQlCall call, String name, int otherwise) {
        Object value = call.variable(name);
        return value instanceof Number ? ((Number) value).intValue() : otherwise;
    }

    /** One ranked line: the player's profile guid, the id and name answered, score, rank and position. */
    static final class Row {
        final String key;
        final String id;
        final String name;
        final long score;
        int rank;
        int position;

        Row(String key, String id, String name, long score) {
            this.key = key;
            this.id = id;
            this.name = name;
            this.score = score;
        }

        Map<String, Object> fields() {
            Map<String, Object> m = typed("EntryFoundType");
            m.put("value", score);
            m.put("row", rank);
            m.put("column", position);
            Map<String, Object> owner = new LinkedHashMap<>();
            owner.put("id", id);
            owner.put("name", name);
            m.put("owner", owner);
            return m;
        }
    }

    /** The leaderboard's entries for the period, ranked. */
    @SuppressWarnings("unchecked")
    static List<Row> rows(GraphQlCall call, String id, Map<String, Object> board, String period) {
        Map<String, Long> scores = new LinkedHashMap<>();
        String prefix = id + "/" + period + "/";
        for (Map.Entry<String, Object> given : new ArrayList<>(call.store.table(SCORES).entrySet())) {
            if (given.getKey().startsWith(prefix)) {
                scores.put(given.getKey().substring(prefix.length()), ((Number) given.getValue()).longValue());
            }
        }
        Object stat = board.get("stat");
        if (stat != null && CURRENT.equals(period)) {
            for (Object value : call.store.values("stats")) {
                Map<String, Object> sent = (Map<String, Object>) value;
                Object player = call.store.get(SigninOperations.CURRENT_PROFILES, String.valueOf(sent.get("sender")));
                if (stat.equals(sent.get("name")) && player != null && sent.get("value") instanceof Number) {
                    scores.merge(player.toString(), ((Number) sent.get("value")).longValue(), Long::sum);
                }
            }
        }
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<String, Long> score : scores.entrySet()) {
            Map<String, Object> profile = profile(call, score.getKey());
            String playerId = profile != null && profile.get("ucid") != null ? profile.get("ucid").toString() : score.getKey();
            String name = profile == null ? null
                : profile.get("handle") != null ? profile.get("handle").toString() : (String) profile.get("name");
            rows.add(new Row(score.getKey(), playerId, name, score.getValue()));
        }
        rows.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : a.key.compareTo(b.key));
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            row.position = i + 1;
            row.rank = i > 0 && rows.get(i - 1).score == row.score ? rows.get(i - 1).rank : i + 1;
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(GraphQlCall call, String guid) {
        for (Object account : call.store.values(SigninOperations.ACCOUNTS)) {
            for (Object p : (List<Object>) ((Map<String, Object>) account).get("profiles")) {
                if (guid.equals(((Map<String, Object>) p).get("guid"))) {
                    return (Map<String, Object>) p;
                }
            }
        }
        return null;
    }

    /** The requesting player's profile guid, or null when the request names none. */
    static String player(GraphQlCall call) {
        String profile = AchievementsOperations.profile(call);
        return "*".equals(profile) ? null : profile;
    }

    private static Map<String, Object> page(Map<String, Object> board, String typename, List<Row> rows) {
        Map<String, Object> page = typed(typename);
        Map<String, Object> summary = new LinkedHashMap<>();
        for (String field : new String[] {"name", "description", "isOpen", "isHidden"}) {
            summary.put(field, board.get(field));
        }
        page.put("summary", summary);
        List<Object> entries = new ArrayList<>();
        for (Row row : rows) {
            entries.add(row.fields());
        }
        page.put("entries", entries);
        return page;
    }

    private static Map<String, Object> found(Map<String, Object> board, String typename, List<Row> rows) {
        Map<String, Object> m = typed("LeaderboardFoundType");
        m.put("page", page(board, typename, rows));
        return m;
    }

    static Map<String, Object> entry(GraphQlCall call) {
        Map<String, Object> board = board(call);
        if (board == null) {
            return typed("UnknownLeaderboardType");
        }
        String player = player(call);
        Map<String, Object> m = typed("LeaderboardFoundType");
        m.put("entry", typed("EntryNotFoundType"));
        for (Row row : rows(call, call.string("leaderboardId"), board, period(call))) {
            if (row.key.equals(player)) {
                m.put("entry", row.fields());
            }
        }
        return m;
    }

    static Map<String, Object> top(GraphQlCall call) {
        Map<String, Object> board = board(call);
        if (board == null) {
            return typed("UnknownLeaderboardType");
        }
        String period = period(call);
        List<Row> rows = rows(call, call.string("leaderboardId"), board, period);
        if (PREVIOUS.equals(period) && !Boolean.TRUE.equals(board.get("recurring"))) {
            return found(board, "NonRecurringType", Collections.<Row>emptyList());
        }
        if (PREVIOUS.equals(period) && rows.isEmpty()) {
            return found(board, "VersionNotFoundType", rows);
        }
        int first = number(call, "first", DEFAULT_PAGE);
        return found(board, "EntriesFoundType", rows.subList(0, Math.min(Math.max(first, 0), rows.size())));
    }

    static Map<String, Object> cursor(GraphQlCall call, boolean before) {
        Map<String, Object> board = board(call);
        if (board == null) {
            return typed("UnknownLeaderboardType");
        }
        List<Row> rows = rows(call, call.string("leaderboardId"), board, period(call));
        String cursor = call.string(before ? "before" : "after");
        int at = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id.equals(cursor) || rows.get(i).key.equals(cursor)) {
                at = i;
            }
        }
        if (at < 0) {
            return found(board, "EntryNotFoundType", Collections.<Row>emptyList());
        }
        int first = Math.max(number(call, "first", DEFAULT_PAGE), 0);
        List<Row> page = before ? rows.subList(Math.max(0, at - first), at) : rows.subList(at + 1, Math.min(rows.size(), at + 1 + first));
        return found(board, "EntriesFoundType", page);
    }

    static Map<String, Object> fromRank(GraphQlCall call) {
        Map<String, Object> board = board(call);
        if (board == null) {
            return typed("UnknownLeaderboardType");
        }
        int rank = number(call, "fromRank", 1);
        List<Row> page = new ArrayList<>();
        for (Row row : rows(call, call.string("leaderboardId"), board, period(call))) {
            if (row.rank >= rank && page.size() < DEFAULT_PAGE) {
                page.add(row);
            }
        }
        return found(board, "EntriesFoundType", page);
    }

    static Map<String, Object> info(GraphQlCall call) {
        Map<String, Object> board = board(call);
        if (board == null) {
            return typed("LeaderboardNotFound");
        }
        List<Row> rows = rows(call, call.string("leaderboardId"), board, period(call));
        Map<String, Object> m = typed("Leaderboard");
        m.put("id", call.string("leaderboardId"));
        m.put("maxEntries", rows.size());
        m.put("minScore", rows.isEmpty() ? null : rows.get(rows.size() - 1).score);
        m.put("maxScore", rows.isEmpty() ? null : rows.get(0).score);
        return m;
    }
}
