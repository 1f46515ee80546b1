/*
 * Server replacement: the home page (banners, service grid, hot goods, messages, cities), the
 * start-up message, the update file and the red packets that the home tab checks and opens.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class HomeApi {
    private HomeApi() {
    }

    static void register(final Server server) {
        final Store store = server.store;
        server.route("/version-wuyuanehome.xml", r -> {
            JsonObject v = store.db.getAsJsonObject("version");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>");
            for (String key : v.keySet()) {
                xml.append('<').append(key).append('>').append(v.get(key).getAsString().replace("{base}", server.base()))
                        .append("</").append(key).append('>');
            }
            return xml.append("</update>\n").toString().getBytes("UTF-8");
        });
        // the web bundle that the version file announces: the app's own pages under web/, beside their script
        server.route("/bundle/web.zip", r -> {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (String[] f : new String[][]{{"web/index.html", "ionic/index.html"}, {"web/spellList.html", "ionic/spellList.html"}, {"jockey.js", "jockey.js"}}) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(f[0]));
                    zip.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", f[1])));
                }
            }
            return bytes.toByteArray();
        });
        server.route("HomePage/GetHomePageDetailV400", r -> {
            String community = store.communityOf(r);
            long seen = r.number("ActivityId", 0);
            int unread = 0;
            for (JsonObject m : inCommunity(store, "messages", community)) {
                if (m.get("ID").getAsLong() > seen) unread++;
            }
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject g : inCommunity(store, "mallGoods", community)) {
                if ("Y".equals(Store.str(g, "Hot"))) hot.add(g);
            }
            return Store.map("ListSysPosters", inCommunity(store, "posters", community),
                    "DtFunction", inCommunity(store, "functions", community),
                    "DtHotGoods", hot, "ListFuncMessage", null, "UnreadMessageNum", unread,
                    "ListCity", store.list("cities"));
        });
        server.route("HomePage/GetHomePageAlterMsg", r -> {
            List<JsonObject> popup = new ArrayList<>();
            for (JsonObject m : inCommunity(store, "messages", store.communityOf(r))) {
                if ("Y".equals(Store.str(m, "Popup"))) popup.add(m);
            }
            return Store.map("ListFuncMessage", popup);
        });
        server.route("redpacket/today", r -> {
            String phone = r.session == null ? null : r.session.phone;
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            String key = phone + "/" + today;
            boolean due = phone == null || store.find("dailyGiven", "key", key) == null;
            List<JsonObject> data = new ArrayList<>();
            if (due) {
                if (phone != null) store.list("dailyGiven").add(Store.json("key", key));
                for (JsonElement t : store.list("dailyPackets")) {
                    data.add(issue(store, phone, t.getAsJsonObject(), "Daily"));
                }
            }
            return Store.map("Result", due, "Grab", due && !data.isEmpty(), "Images", null, "Data", data);
        });
        server.routePrefix("redPacket/open/", r -> {
            boolean any = false;
            for (JsonObject f : inCommunity(store, "floatingPackets", r.param("_suffix"))) any |= f.getAsJsonArray("Packets").size() > 0;
            return Store.map("Result", any);
        });
        server.route("RedPacket/ExchangeRedPacket", r -> {
            JsonObject user = r.user();
            JsonObject code = store.find("exchangeCodes", "Code", r.param("CouponNum", "").trim());
            if (code == null) return Store.map("Result", false, "ReturnMessage", "兑换码不存在");
            if (store.find("usedCodes", "Code", Store.str(code, "Code")) != null) return Store.map("Result", false, "ReturnMessage", "兑换码已被使用");
            store.list("usedCodes").add(Store.json("Code", Store.str(code, "Code"), "phone", Store.str(user, "phone")));
            JsonObject p = issue(store, Store.str(user, "phone"), code.getAsJsonObject("Packet"), "Exchange");
            return Store.map("Result", true, "ReturnMessage", "兑换成功，获得" + Store.str(p, "Rptfu_Money") + "元" + Store.str(p, "ShowTile"));
        });
        server.route("HomePage/SetUpdateRedPacket", r -> {
            store.list("updates").add(Store.json("phone", r.session == null ? null : r.session.phone, "Date", PropertyApi.now("yyyy-MM-dd HH:mm:ss")));
            return Store.map("Result", true);
        });
        server.route("RedPacket/GetAddRedPacketByUserIDV300", r -> {
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement e : store.list("userPackets")) {
                JsonObject p = e.getAsJsonObject();
                if (Store.str(r.user(), "phone").equals(Store.str(p, "phone")) && r.param("Rpt_Type", "Add").equals(Store.str(p, "Rpt_Type"))) {
                    added.add(p);
                }
            }
            return added;
        });
    }

    /** The elements of a list that belong to the community (or to every community, "*"). */
    static List<JsonObject> inCommunity(Store store, String list, String community) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            String c = Store.str(e.getAsJsonObject(), "CommunityID");
            if (c == null || c.equals("*") || c.equals(community)) result.add(e.getAsJsonObject());
        }
        return result;
    }

    /** Gives a user a red packet made from a template; for a guest (phone null) it is only shown. */
    static JsonObject issue(Store store, String phone, JsonObject template, String source) {
        JsonObject p = template.deepCopy();
        p.addProperty("Rptfu_ID", store.nextId());
        p.addProperty("Source", source);
        int days = p.has("Days") ? p.get("Days").getAsInt() : 30;
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + days * 86400000L));
        p.addProperty("Rptm_ValidityDate", until);
        p.addProperty("ShowGoodsValidity", "有效期至" + until);
        p.addProperty("ShowGoodsValidityMall", "有效期至" + until);
        if (phone != null) {
            p.addProperty("phone", phone);
            p.addProperty("Used", false);
            store.list("userPackets").add(p);
        }
        return p;
    }

    /**
     * Spends the user's usable packet whose field holds the id (the last such), when the order's
     * amount meets its condition; null, and nothing spent, otherwise.
     */
    static JsonObject spendPacket(Store store, JsonObject user, String field, String id, float amount) {
        JsonObject packet = null;
        for (JsonObject p : usablePackets(store, user)) {
            if (Store.str(p, field).equals(id)) packet = p;
        }
        if (packet == null || packet.get("Rpt_Conditions_Money").getAsFloat() > amount) return null;
        packet.addProperty("Used", true);
        return packet;
    }

    /** A user's packets that are neither used nor past their date. */
    static List<JsonObject> usablePackets(Store store, JsonObject user) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : store.list("userPackets")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.str(user, "phone").equals(Store.str(p, "phone")) && !p.get("Used").getAsBoolean()
                    && Store.str(p, "Rptm_ValidityDate").compareTo(today) >= 0) {
                result.add(p);
            }
        }
        return result;
    }
}
