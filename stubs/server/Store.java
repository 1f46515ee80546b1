/*
 * Server replacement: the in-memory state of the back end. It starts as a copy of seed.json
 * (cities, communities, buildings, units, houses, users, services, goods, notices, ...) and
 * every request works on it: users, tokens, houses bound, and what the other APIs store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** A token given out by the token endpoint: a resident (phone) or a guest device. */
    public static class Session {
        final Store store;
        final String token = UUID.randomUUID().toString().replace("-", "");
        final String refreshToken = UUID.randomUUID().toString().replace("-", "");
        final String phone;
        final String device;

        Session(Store store, String phone, String device) {
            this.store = store;
            this.phone = phone;
            this.device = device;
        }
    }

    final Server server;
    public final JsonObject db;
    public final Map<String, Session> sessions = new HashMap<>();
    /** The last verification code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    final Map<String, Session> refreshTokens = new HashMap<>();
    final File uploads;
    private long ids = 1000;

    Store(Server server) throws IOException {
        this.server = server;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        uploads = Files.createTempDirectory("wyEhome-uploads").toFile();
    }

    synchronized long nextId() {
        return ++ids;
    }

    /** A list of the state, created empty when it does not exist yet. */
    public JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first element of a list whose field equals the value, or null. */
    public JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** How many elements of a list have the field equal to the value. */
    public int count(String list, String field, Object value) {
        int n = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) n++;
        }
        return n;
    }

    public JsonObject user(String phone) {
        return find("users", "phone", phone);
    }

    /** The house that is the user's default, or null when none is bound. */
    public JsonObject defaultHouse(JsonObject user) {
        JsonObject first = null;
        for (JsonElement e : user.getAsJsonArray("houses")) {
            JsonObject house = find("houses", "HOUSEID", e.getAsJsonObject().get("HOUSEID").getAsString());
            if (first == null) first = house;
            if (e.getAsJsonObject().get("IsDefault").getAsString().equals("Y")) return house;
        }
        return first;
    }

    /** The community whose data a request shows: the user's default house's, else the seed's first. */
    public String communityOf(Server.Request r) {
        if (r.session != null && r.session.phone != null) {
            JsonObject house = defaultHouse(user(r.session.phone));
            if (house != null) return house.get("COMMUNITYID").getAsString();
        }
        String asked = r.param("communityId", r.param("CommunityID"));
        if (asked != null && find("communities", "CumId", asked) != null) return asked;
        return list("communities").get(0).getAsJsonObject().get("CumId").getAsString();
    }

    Session newSession(String phone, String device) {
        Session s = new Session(this, phone, device);
        sessions.put(s.token, s);
        refreshTokens.put(s.refreshToken, s);
        return s;
    }

    /** Builds a JSON-style map from key, value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static JsonObject json(Object... kv) {
        return Server.GSON.toJsonTree(map(kv)).getAsJsonObject();
    }

    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
