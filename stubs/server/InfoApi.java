/*
 * Server replacement: messages, notices and activities (paged by ID), their detail, activity and
 * group-buy sign-ups, and the user's own sign-ups.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InfoApi {
    /** Small, so that the seed's few messages already fill more than one page. */
    private static final int PAGE = 3;

    private InfoApi() {
    }

    static boolean isActivity(JsonObject m) {
        String type = Store.str(m, "MSType");
        return "Activity".equals(type) || "Favourable".equals(type);
    }

    static void register(final Server server) {
        final Store store = server.store;
        server.route("HomePage/GetAllMsgTypeV400", r -> store.list("msgTypes"));
        server.route("HomePage/GetMessageByMsTypeV400", r -> page(store, r, m -> r.param("MSType", "").isEmpty() || r.param("MSType").equals(Store.str(m, "MSType"))));
        server.route("HomePage/GetMessageByCommunityIdV400", r -> page(store, r, m -> !isActivity(m)));
        server.route("HomePage/GetActivityByCommunityIdV300", r -> page(store, r, InfoApi::isActivity));
        server.route("HomePage/GetPRO_FUNC_MESSAGEByIdV400", r -> {
            List<Object> result = new ArrayList<>();
            JsonObject m = store.find("messages", "ID", r.number("ActivityId", -1));
            if (m != null) {
                JsonObject detail = m.deepCopy();
                String phone = r.session == null ? null : r.session.phone;
                int exist = 0, mine = 0;
                for (JsonElement e : store.list("signups")) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("PFMBID").getAsLong() == m.get("ID").getAsLong()) {
                        exist += s.get("ParticipateNum").getAsInt();
                        if (Store.str(s, "phone").equals(phone)) mine++;
                    }
                }
                detail.addProperty("ExistNum", exist);
                detail.addProperty("UserIsparticipation", mine);
                result.add(detail);
            }
            return result;
        });
        server.route("OtherSubmit/GetActivityOrFavourableDetail", r -> {
            JsonObject m = store.find("messages", "ID", r.param("MSID"));
            return Store.map("dtDetail", m == null || !m.has("dtDetail") ? new JsonArray() : m.get("dtDetail"));
        });
        server.route("OtherSubmit/SaveRegistrationPersonnel", r -> {
            JsonObject person = ((JsonElement) r.params.get("RegistrationPersonnel")).getAsJsonObject();
            JsonObject m = store.find("messages", "ID", person.get("PFMBID").getAsLong());
            if (m == null || !isActivity(m)) return Store.map("issuccessful", false, "msg", "活动不存在");
            int num = Integer.parseInt(person.get("ParticipateNum").getAsString());
            int exist = 0;
            for (JsonElement e : store.list("signups")) {
                if (e.getAsJsonObject().get("PFMBID").getAsLong() == m.get("ID").getAsLong()) exist += e.getAsJsonObject().get("ParticipateNum").getAsInt();
            }
            if (num < 1 || m.get("MaxNum").getAsInt() > 0 && exist + num > m.get("MaxNum").getAsInt()) {
                return Store.map("issuccessful", false, "msg", "报名人数已满");
            }
            JsonObject signup = person.deepCopy();
            signup.addProperty("ParticipateNum", num);
            signup.addProperty("phone", Store.str(r.user(), "phone"));
            signup.addProperty("Date", PropertyApi.now("yyyy-MM-dd HH:mm"));
            JsonArray goods = new JsonArray();
            JsonElement list = (JsonElement) r.params.get("List");
            if (list != null && list.isJsonArray()) {
                for (JsonElement g : list.getAsJsonArray()) {
                    JsonObject line = g.getAsJsonObject();
                    JsonObject fav = good(m, Store.str(line, "RegistrationGoodsID"));
                    int n = line.get("RegistrationGoodsNum").getAsInt();
                    if (fav == null || n > fav.get("FGLimitNum").getAsInt() || n > fav.get("FGMaxNum").getAsInt() - fav.get("HaveToBuyNum").getAsInt()) {
                        return Store.map("issuccessful", false, "msg", "超出限购数量");
                    }
                    if (n > 0) goods.add(Store.json("FGName", Store.str(fav, "FGName"), "RegistrationGoodsID", Store.str(fav, "FGID"), "RegistrationGoodsNum", String.valueOf(n)));
                }
            }
            for (JsonElement g : goods) {
                JsonObject fav = good(m, Store.str(g.getAsJsonObject(), "RegistrationGoodsID"));
                fav.addProperty("HaveToBuyNum", fav.get("HaveToBuyNum").getAsInt() + g.getAsJsonObject().get("RegistrationGoodsNum").getAsInt());
            }
            signup.add("Goods", goods);
            store.list("signups").add(signup);
            return Store.map("issuccessful", true, "msg", "报名成功");
        });
        server.route("OtherSubmit/GetActivityOrFavourableHistoryListV300", r -> {
            String phone = Store.str(r.user(), "phone");
            long cursor = r.number("ActivityId", -1);
            List<JsonObject> result = new ArrayList<>();
            for (JsonElement e : store.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                long id = m.get("ID").getAsLong();
                if (r.param("ActivityType", "Activity").equals(Store.str(m, "MSType")) && (cursor < 0 || id < cursor)
                        && mySignups(store, phone, id).size() > 0) {
                    result.add(m);
                }
            }
            result.sort((a, b) -> Long.compare(b.get("ID").getAsLong(), a.get("ID").getAsLong()));
            return result.subList(0, Math.min(PAGE, result.size()));
        });
        server.route("OtherSubmit/GetActivityOrFavourableDetailV300", r -> {
            JsonObject m = store.find("messages", "ID", r.number("ActivityId", -1));
            List<Object> people = new ArrayList<>();
            List<Object> goods = new ArrayList<>();
            for (JsonObject s : mySignups(store, Store.str(r.user(), "phone"), m == null ? -1 : m.get("ID").getAsLong())) {
                people.add(Store.map("RegistrationOwner", Store.str(s, "RegistrationOwner"), "RegistrationPhone", Store.str(s, "RegistrationPhone"),
                        "ParticipateNum", Store.str(s, "ParticipateNum"), "Date", Store.str(s, "Date")));
                for (JsonElement g : s.getAsJsonArray("Goods")) goods.add(g);
            }
            List<Object> msg = new ArrayList<>();
            if (m != null) msg.add(Store.map("Title", Store.str(m, "Title"), "Created_Date", Store.str(m, "Created_Date"), "Caption", Store.str(m, "Caption")));
            return Store.map("dtMsgDetail", msg, "dtRegistDetail", people, "dtGoodsDetail", goods);
        });
    }

    /** The group-buy offer's item of that ID, or null. */
    static JsonObject good(JsonObject offer, String id) {
        for (JsonElement d : offer.has("dtDetail") ? offer.getAsJsonArray("dtDetail") : new JsonArray()) {
            if (Store.str(d.getAsJsonObject(), "FGID").equals(id)) return d.getAsJsonObject();
        }
        return null;
    }

    static List<JsonObject> mySignups(Store store, String phone, long activity) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : store.list("signups")) {
            JsonObject s = e.getAsJsonObject();
            if (Store.str(s, "phone").equals(phone) && s.get("PFMBID").getAsLong() == activity) result.add(s);
        }
        return result;
    }

    interface Filter {
        boolean test(JsonObject m);
    }

    /** A page of the community's messages: MAX with ActivityId 0 is the newest, MAX newer, MIN older than ActivityId. */
    static List<JsonObject> page(Store store, Server.Request r, Filter filter) {
        long cursor = r.number("ActivityId", 0);
        boolean older = "MIN".equals(r.param("ActivityType"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : HomeApi.inCommunity(store, "messages", store.communityOf(r))) {
            long id = m.get("ID").getAsLong();
            if (filter.test(m) && (older ? id < cursor : cursor <= 0 || id > cursor)) result.add(m);
        }
        result.sort((a, b) -> Long.compare(b.get("ID").getAsLong(), a.get("ID").getAsLong()));
        return result.subList(0, Math.min(PAGE, result.size()));
    }
}
