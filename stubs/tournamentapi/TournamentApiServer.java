// Stand-in for the tournament's web API (publicapi.php, adminapi.php and the welcome page), which
// cannot be had here: a small working replacement on 127.0.0.1 that builds every reply from
// tournament-data.json beside it, computes the standings from the played games, and keeps what
// the app sends (registrations, subscriptions, livescores). Replies are ISO-8859-1, as the app
// reads them.
package tournamentapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TournamentApiServer {

    public static final String DATA_FILE = "stubs/tournamentapi/tournament-data.json";

    private final HttpServer server;
    private final JSONObject data;
    private final long startMillis = System.currentTimeMillis();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> subscriptions = new HashSet<>();
    private final Map<String, int[]> livescores = new HashMap<>();

    public TournamentApiServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String dataApiUrl() {
        return baseUrl() + "/api/publicapi.php";
    }

    public String livescoreApiUrl() {
        return baseUrl() + "/api/adminapi.php";
    }

    public String welcomePageUrl() {
        return baseUrl() + "/welcomePage/welcomePage.php";
    }

    public void stop() {
        server.stop(0);
    }

    /** The push token registered for a user id, null when none is. */
    public synchronized String tokenOf(String userId) {
        return tokens.get(userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("welcomePage.php")) {
                reply = "<html><body><h1>Velkommen til stævnet</h1></body></html>";
            } else if (path.endsWith("adminapi.php")) {
                reply = admin(query);
            } else {
                reply = publicApi(query);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private synchronized String admin(Map<String, String> query) throws JSONException {
        if (!"setMatchLivescore".equals(query.get("cmd"))) throw new JSONException("unknown command");
        JSONObject game = find("games", "game_id", query.get("matchId"));
        livescores.put(game.getString("game_id"), new int[]{Integer.parseInt(query.get("team1Score")), Integer.parseInt(query.get("team2Score"))});
        return "OK";
    }

    private synchronized String publicApi(Map<String, String> query) throws JSONException {
        String cmd = query.get("cmd");
        String userId = query.getOrDefault("userId", "-1");
        switch (cmd) {
            case "getClasses": {
                JSONArray reply = new JSONArray();
                for (JSONObject c : list("classes")) {
                    reply.put(new JSONObject().put("class_id", c.getString("class_id")).put("class_name", c.getString("class_name"))
                            .put("link", "cmd=getGroups&classId=" + c.getString("class_id")));
                }
                return reply.toString();
            }
            case "getGroups": {
                JSONArray reply = new JSONArray();
                for (JSONObject g : list("groups")) {
                    if (!g.getString("class_id").equals(query.get("classId"))) continue;
                    boolean playoff = g.getString("isPlayoff").equals("1");
                    reply.put(new JSONObject().put("group_id", g.getString("group_id")).put("group_name", g.getString("group_name"))
                            .put("group_isPlayoff", g.getString("isPlayoff"))
                            .put("link", (playoff ? "cmd=getPlayoffGroup&groupId=" : "cmd=getGroup&groupId=") + g.getString("group_id")));
                }
                return reply.toString();
            }
            case "getGroup":
                return new JSONObject().put("teams", standings(query.get("groupId"))).put("games", gameRows("group_id", query.get("groupId"))).toString();
            case "getPlayoffGroup": {
                JSONArray reply = new JSONArray();
                Map<String, JSONArray> phases = new HashMap<>();
                for (JSONObject g : list("games")) {
                    if (!g.getString("group_id").equals(query.get("groupId"))) continue;
                    String phase = g.getString("phase");
                    if (!phases.containsKey(phase)) {
                        phases.put(phase, new JSONArray());
                        reply.put(new JSONObject().put("name", phase).put("games", phases.get(phase)));
                    }
                    phases.get(phase).put(gameRow(g));
                }
                return reply.toString();
            }
            case "getGame":
                return gameDetail(find("games", "game_id", query.get("gameId")), userId).toString();
            case "getTeam": {
                JSONObject team = find("teams", "team_id", query.get("teamId"));
                return pushLinks(new JSONObject().put("team_id", team.getString("team_id")).put("team_name", team.getString("team_name"))
                        .put("games", teamGames(team.getString("team_id"))), "Team", "teamId", team.getString("team_id"), userId).toString();
            }
            case "getFavoriteGames": {
                JSONObject reply = new JSONObject().put("version", data.getString("version"));
                for (String teamId : query.getOrDefault("teamIds", "").split("_")) {
                    if (teamId.isEmpty()) continue;
                    JSONObject team = find("teams", "team_id", teamId);
                    JSONObject group = find("groups", "group_id", team.getString("group_id"));
                    JSONObject cls = find("classes", "class_id", group.getString("class_id"));
                    reply.put(teamId, pushLinks(new JSONObject()
                            .put("name", team.getString("team_name") + " (" + cls.getString("class_name") + ")")
                            .put("club_name", find("clubs", "club_id", team.getString("club_id")).getString("name"))
                            .put("class_order", cls.getString("class_order")).put("class_name", cls.getString("class_name"))
                            .put("classLink", "cmd=getGroups&classId=" + cls.getString("class_id"))
                            .put("team_name", team.getString("team_name")).put("visible", "NO")
                            .put("games", teamGames(teamId)), "Team", "teamId", teamId, userId));
                }
                return reply.toString();
            }
            case "getClubs": {
                JSONArray reply = new JSONArray();
                for (JSONObject club : list("clubs")) {
                    JSONArray teams = new JSONArray();
                    for (JSONObject team : list("teams")) {
                        if (!team.getString("club_id").equals(club.getString("club_id"))) continue;
                        JSONObject group = find("groups", "group_id", team.getString("group_id"));
                        teams.put(new JSONObject().put("team_id", team.getString("team_id")).put("team_name", team.getString("team_name"))
                                .put("class_name", find("classes", "class_id", group.getString("class_id")).getString("class_name")));
                    }
                    reply.put(new JSONObject().put("club_id", club.getString("club_id")).put("name", club.getString("name"))
                            .put("visible", "NO").put("teams", teams));
                }
                return reply.toString();
            }
            case "getInfoElements":
                return data.getJSONArray("infos").toString();
            case "getSentPush":
                return data.getJSONArray("sent_push").toString();
            case "getMapAnnotations":
                return data.getJSONArray("map_sections").toString();
            case "registerUser": {
                String id = tokens.containsKey(userId) ? userId : String.valueOf(tokens.size() + 1);
                tokens.put(id, query.get("token"));
                return id;
            }
            case "subscribeGame":
            case "subscribeTeam":
                subscriptions.add(cmd.substring(9) + query.get(cmd.equals("subscribeGame") ? "gameId" : "teamId") + ":" + userId);
                return "OK";
            case "unsubscribeGame":
            case "unsubscribeTeam":
                subscriptions.remove(cmd.substring(11) + query.get(cmd.equals("unsubscribeGame") ? "gameId" : "teamId") + ":" + userId);
                return "OK";
            default:
                throw new JSONException("unknown command " + cmd);
        }
    }

    private List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) result.add(array.getJSONObject(i));
        return result;
    }

    private JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject item : list(name)) {
            if (item.getString(key).equals(value)) return item;
        }
        throw new JSONException("no " + name + " with " + key + "=" + value);
    }

    private JSONObject pushLinks(JSONObject reply, String kind, String idName, String id, String userId) throws JSONException {
        String suffix = kind + "&" + idName + "=" + id + "&userId=" + userId;
        return reply.put("isPushRegistered", subscriptions.contains(kind + id + ":" + userId) ? "true" : "false")
                .put("subscribe_link", "cmd=subscribe" + suffix).put("unsubscribe_link", "cmd=unsubscribe" + suffix);
    }

    private Date start(JSONObject game) throws JSONException {
        return new Date(startMillis + game.getLong("start_minutes") * 60000L);
    }

    private String score(JSONObject game, String key) {
        return game.has(key) ? String.valueOf(game.optInt(key)) : "";
    }

    private String livescore(JSONObject game, int team) throws JSONException {
        int[] live = livescores.get(game.getString("game_id"));
        return live == null ? "" : String.valueOf(live[team]);
    }

    private JSONObject gameRow(JSONObject game) throws JSONException {
        Date start = start(game);
        return new JSONObject().put("game_id", game.getString("game_id")).put("game_name", game.getString("game_name"))
                .put("game_date", new SimpleDateFormat("dd-MM-yyyy").format(start)).put("game_time", new SimpleDateFormat("HH:mm").format(start))
                .put("pitch_name", find("pitches", "pitch_id", game.getString("pitch_id")).getString("name"))
                .put("team1_name", find("teams", "team_id", game.getString("team1_id")).getString("team_name"))
                .put("team2_name", find("teams", "team_id", game.getString("team2_id")).getString("team_name"))
                .put("game_team1_score", score(game, "team1_score")).put("game_team2_score", score(game, "team2_score"))
                .put("game_team1_livescore", livescore(game, 0)).put("game_team2_livescore", livescore(game, 1))
                .put("game_note", game.getString("note")).put("game_group_id", game.getString("group_id"))
                .put("link", "cmd=getGame&gameId=" + game.getString("game_id"));
    }

    private JSONArray gameRows(String key, String value) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject game : list("games")) {
            if (game.getString(key).equals(value)) rows.put(gameRow(game));
        }
        return rows;
    }

    private JSONArray teamGames(String teamId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject game : list("games")) {
            if (game.getString("team1_id").equals(teamId) || game.getString("team2_id").equals(teamId)) rows.put(gameRow(game));
        }
        return rows;
    }

    /** The game popup's object; an unplayed game carries no score. */
    private JSONObject gameDetail(JSONObject game, String userId) throws JSONException {
        JSONObject pitch = find("pitches", "pitch_id", game.getString("pitch_id"));
        JSONObject reply = gameRow(game);
        reply.remove("game_team1_score");
        reply.remove("game_team2_score");
        if (game.has("team1_score")) {
            reply.put("game_team1_score", game.getInt("team1_score")).put("game_team2_score", game.getInt("team2_score"));
        }
        JSONObject rules = data.getJSONObject("livescore");
        return pushLinks(reply, "Game", "gameId", game.getString("game_id"), userId)
                .put("game_start", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start(game)))
                .put("livescore_time_before_start", rules.getInt("livescore_time_before_start"))
                .put("livescore_time_after_start", rules.getInt("livescore_time_after_start"))
                .put("max_distance_for_livescore", rules.getInt("max_distance_for_livescore"))
                .put("game_livescore_active", game.getString("livescore_active"))
                .put("lat", pitch.getDouble("lat")).put("lon", pitch.getDouble("lon"));
    }

    /** The group's teams ordered by points, goal difference and goals, from its played games. */
    private JSONArray standings(String groupId) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        Map<String, int[]> table = new HashMap<>();
        for (JSONObject team : list("teams")) {
            if (!team.getString("group_id").equals(groupId)) continue;
            table.put(team.getString("team_id"), new int[6]);
            rows.add(team);
        }
        for (JSONObject game : list("games")) {
            if (!game.getString("group_id").equals(groupId) || !game.has("team1_score")) continue;
            count(table.get(game.getString("team1_id")), game.getInt("team1_score"), game.getInt("team2_score"));
            count(table.get(game.getString("team2_id")), game.getInt("team2_score"), game.getInt("team1_score"));
        }
        rows.sort((a, b) -> {
            int[] x = table.get(a.optString("team_id")), y = table.get(b.optString("team_id"));
            int byPoints = Integer.compare(points(y), points(x));
            if (byPoints != 0) return byPoints;
            int byDifference = Integer.compare(y[4] - y[5], x[4] - x[5]);
            return byDifference != 0 ? byDifference : Integer.compare(y[4], x[4]);
        });
        JSONArray reply = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject team = rows.get(i);
            int[] t = table.get(team.getString("team_id"));
            reply.put(new JSONObject().put("team_id", team.getString("team_id")).put("team_name", team.getString("team_name"))
                    .put("team_position", String.valueOf(i + 1)).put("team_played", String.valueOf(t[0]))
                    .put("team_won", String.valueOf(t[1])).put("team_draw", String.valueOf(t[2])).put("team_lost", String.valueOf(t[3]))
                    .put("team_points", String.valueOf(points(t))).put("team_score", t[4] + "-" + t[5])
                    .put("team_note", team.getString("note")).put("team_position_manual_note", team.getString("position_manual_note"))
                    .put("link", "cmd=getTeam&teamId=" + team.getString("team_id")));
        }
        return reply;
    }

    /** Counts one result into played, won, draw, lost, goals for and goals against. */
    private static void count(int[] row, int goalsFor, int goalsAgainst) {
        row[0]++;
        row[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
        row[4] += goalsFor;
        row[5] += goalsAgainst;
    }

    private static int points(int[] row) {
        return 3 * row[1] + row[2];
    }
}
