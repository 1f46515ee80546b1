/*
 * Server replacement: tokens (password, refresh and guest device grants) and the user's account.
 */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class AccountApi {
    private static final int EXPIRES_IN = 1209599;

    private AccountApi() {
    }

    static void register(final Server server) {
        registerAccount(server);
        final Store store = server.store;
        server.route("/accesstoken", r -> {
            if ("refresh_token".equals(r.param("grant_type"))) {
                Store.Session old = store.refreshTokens.remove(r.param("refresh_token", ""));
                if (old == null) throw invalid("refresh_token 无效");
                store.sessions.remove(old.token);
                return token(store, store.newSession(old.phone, old.device));
            }
            String username = r.param("username", "");
            int plus = username.lastIndexOf('+');
            String account = plus < 0 ? username : username.substring(0, plus);
            if (r.param("password") == null && "user".equals(r.param("scope"))) {
                return token(store, store.newSession(null, account));
            }
            JsonObject user = store.user(account);
            if (user == null || !Store.str(user, "password").equals(r.param("password"))) {
                throw invalid("用户名或密码错误");
            }
            return token(store, store.newSession(account, null));
        });
        server.route("UserCenter/GetUserInfoV400", r -> {
            JsonObject user = r.user();
            JsonObject house = store.defaultHouse(user);
            JsonObject community = house == null ? null : store.find("communities", "CumId", Store.str(house, "COMMUNITYID"));
            return Store.map("owner", Store.str(user, "owner"), "addr", house == null ? null : Store.str(house, "ShowAddr"),
                    "userpic", Store.str(user, "userpic"), "account", Store.str(user, "phone"),
                    "houseID", house == null ? "" : Store.str(house, "HOUSEID"),
                    "communityID", community == null ? "" : Store.str(community, "CumId"),
                    "communityName", community == null ? null : Store.str(community, "CumName"),
                    "AddressCom", community == null ? null : Store.str(community, "CumName"),
                    "AddressDetail", house == null ? null : Store.str(house, "ShowAddr"),
                    "JoinNum", String.valueOf(store.count("signups", "phone", Store.str(user, "phone"))),
                    "RedPacketNum", String.valueOf(HomeApi.usablePackets(store, user).size()),
                    "isLogin", true);
        });
    }

    /** Registration, codes, passwords, houses, avatar and nickname. */
    static void registerAccount(final Server server) {
        final Store store = server.store;
        server.route("NewAccount/GetVarCode", r -> {
            String phone = r.param("UserID", "");
            if (!phone.matches("1\\d{10}")) return Store.map("Result", false, "VarCode", "", "ReturnMsg", "手机号不正确");
            String code = String.format("%06d", (int) (Math.random() * 1000000));
            store.codes.put(phone, code);
            return Store.map("Result", true, "VarCode", code, "ReturnMsg", "验证码已发送");
        });
        server.route("NewAccount/RegisterV300", r -> {
            String phone = r.param("UserID", "");
            if (store.user(phone) != null) return Store.map("Result", false, "ReturnMsg", "该手机号已注册");
            if (!store.codes.containsKey(phone)) return Store.map("Result", false, "ReturnMsg", "请先获取验证码");
            if (r.param("Pwd", "").length() < 6) return Store.map("Result", false, "ReturnMsg", "密码至少6位");
            JsonObject user = Store.json("phone", phone, "password", r.param("Pwd"), "owner", null, "userpic", null,
                    "isregistered", "1", "houses", new java.util.ArrayList<>(), "registered", true, "promotionCode", r.param("PromotionCode", ""));
            store.list("users").add(user);
            store.codes.remove(phone);
            for (com.google.gson.JsonElement t : store.list("registerPackets")) {
                HomeApi.issue(store, phone, t.getAsJsonObject(), "Add");
            }
            return Store.map("Result", true, "ReturnMsg", "注册成功");
        });
        server.route("NewAccount/ChangePWD", r -> {
            JsonObject user = store.user(r.param("UserID", ""));
            if (user == null) return Store.map("Result", false, "ReturnMsg", "该手机号未注册");
            if (store.codes.remove(Store.str(user, "phone")) == null) return Store.map("Result", false, "ReturnMsg", "请先获取验证码");
            user.addProperty("password", r.param("Pwd"));
            return Store.map("Result", true, "ReturnMsg", "密码已重置");
        });
        server.route("UserCenter/ResetPassword", r -> {
            JsonObject user = r.user();
            if (!Store.str(user, "password").equals(r.param("oldPassword"))) return Store.map("isSuccess", false, "msg", "原密码错误");
            if (!r.param("newPassword", "").equals(r.param("newPasswordConfirm"))) return Store.map("isSuccess", false, "msg", "两次密码不一致");
            user.addProperty("password", r.param("newPassword"));
            return Store.map("isSuccess", true, "msg", "密码修改成功");
        });
        server.route("UserCenter/UpdateNickname", r -> {
            String nick = r.param("Nickname", "").trim();
            if (nick.isEmpty()) return Store.map("isSuccess", false, "msg", "昵称不能为空");
            r.user().addProperty("owner", nick);
            return Store.map("isSuccess", true, "msg", "修改成功");
        });
        server.route("UserCenter/UpUserHeadPortrait", r -> {
            JsonObject user = r.user();
            if (!r.files.containsKey("img")) return Store.map("Result", false, "ReturnMsg", "没有图片");
            user.addProperty("userpic", r.files.get("img"));
            return Store.map("Result", true, "ReturnMsg", "上传成功", "Url", r.files.get("img"));
        });
        server.route("oauth/login", r -> {
            String openId = r.param("Protocol", "") + ":" + r.param("OpenID", "");
            JsonObject user = store.find("users", "openid", openId);
            if (user == null) {
                user = Store.json("phone", "oauth" + store.nextId(), "password", null, "owner", r.param("NikeName"),
                        "userpic", r.param("Avatar"), "isregistered", "2", "openid", openId, "houses", new java.util.ArrayList<>());
                store.list("users").add(user);
            }
            return token(store, store.newSession(Store.str(user, "phone"), null));
        });
        server.route("oauth/binduser", r -> {
            JsonObject user = r.user();
            String phone = r.param("Account", "");
            String code = store.codes.get(phone);
            if (code == null || !code.equals(r.param("VerificationCode"))) return Store.map("Result", false, "Authorize", false, "Message", "验证码错误");
            JsonObject existing = store.user(phone);
            if (existing != null && existing != user) {
                if (!Store.str(existing, "password").equals(r.param("Password"))) return Store.map("Result", false, "Authorize", false, "Message", "密码错误");
                existing.addProperty("openid", Store.str(user, "openid"));
                store.list("users").remove(user);
            } else {
                user.addProperty("phone", phone);
                user.addProperty("password", r.param("Password"));
                user.addProperty("isregistered", "1");
                user.addProperty("promotionCode", r.param("PromotionCode", ""));
            }
            store.codes.remove(phone);
            return Store.map("Result", true, "Authorize", true, "Message", "绑定成功");
        });
        // The house picker: cities, communities, buildings, units and houses, each as id and name.
        server.route("NewAccount/GetCityForIOS", r -> pick(store, "cities", null, null, "CityId", "CityName", "City_Status", "Y"));
        server.route("NewAccount/GetComV300", r -> pick(store, "communities", "CityId", r.param("CITY"), "CumId", "CumName"));
        server.route("NewAccount/GetBuilding", r -> pick(store, "buildings", "CommunityID", r.param("communityId"), "BuildingId", "BuildingName"));
        server.route("NewAccount/GetUnit", r -> pick(store, "units", "BuildingId", r.param("BUILDINGID"), "UintId", "UnitName"));
        server.route("NewAccount/GetFloor", r -> {
            java.util.List<Object> houses = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement e : store.list("houses")) {
                JsonObject h = e.getAsJsonObject();
                if (Store.str(h, "UNIT").equals(r.param("UNIT")) && Store.str(h, "BUILDINGID").equals(r.param("BUILDINGID"))) {
                    houses.add(Store.map("HouseId", Store.str(h, "HOUSEID"), "HouseName", Store.str(h, "HouseName")));
                }
            }
            return houses;
        });
        server.route("NewAccount/GetHousePhone", r -> {
            JsonObject house = store.find("houses", "HOUSEID", r.param("HOUSEID"));
            if (house == null) throw new Server.HttpError(404, Store.map("Message", "没有这个房屋"));
            return Store.map("CONTACT_INFO", Store.str(house, "CONTACT_INFO"));
        });
        server.route("UserCenter/AddUserIdentityV300", r -> {
            JsonObject user = r.user();
            JsonObject house = store.find("houses", "HOUSEID", r.param("HouseID"));
            if (house == null || !Store.str(house, "COMMUNITYID").equals(r.param("ComID"))) {
                return Store.map("Result", false, "ReturnMsg", "房屋信息不正确");
            }
            for (com.google.gson.JsonElement e : user.getAsJsonArray("houses")) {
                JsonObject mine = e.getAsJsonObject();
                if (Store.str(mine, "HOUSEID").equals(Store.str(house, "HOUSEID"))) return Store.map("Result", false, "ReturnMsg", "该房屋已验证");
                mine.addProperty("IsDefault", "N");
            }
            user.getAsJsonArray("houses").add(Store.json("HOUSEID", Store.str(house, "HOUSEID"), "IsDefault", "Y"));
            return Store.map("Result", true, "ReturnMsg", "验证成功");
        });
        server.route("UserCenter/GetUserIdentityListV300", r -> {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement e : r.user().getAsJsonArray("houses")) {
                JsonObject house = store.find("houses", "HOUSEID", Store.str(e.getAsJsonObject(), "HOUSEID")).deepCopy();
                house.addProperty("COMMUNITYName", Store.str(store.find("communities", "CumId", Store.str(house, "COMMUNITYID")), "CumName"));
                house.addProperty("IsDefault", Store.str(e.getAsJsonObject(), "IsDefault"));
                list.add(house);
            }
            return list;
        });
        server.route("UserCenter/UpdateUserDefaultIdentityV300", r -> {
            boolean found = false;
            for (com.google.gson.JsonElement e : r.user().getAsJsonArray("houses")) {
                boolean hit = Store.str(e.getAsJsonObject(), "HOUSEID").equals(r.param("HouseID"));
                found |= hit;
                e.getAsJsonObject().addProperty("IsDefault", hit ? "Y" : "N");
            }
            return found ? Store.map("Result", true, "ReturnMsg", "切换成功") : Store.map("Result", false, "ReturnMsg", "没有这个房屋");
        });
    }

    /** Id and name of the elements of a list whose field has the value (all when field is null). */
    private static java.util.List<Object> pick(Store store, String list, String field, String value, String id, String name, String... only) {
        java.util.List<Object> result = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if ((field == null || String.valueOf(value).equals(Store.str(o, field)))
                    && (only.length == 0 || only[1].equals(Store.str(o, only[0])))) {
                result.add(Store.map(id, Store.str(o, id), name, Store.str(o, name)));
            }
        }
        return result;
    }

    private static Server.HttpError invalid(String description) {
        return new Server.HttpError(400, Store.map("error", "invalid_grant", "error_description", description));
    }

    /** The token answer, with the community and house of the user's default house. */
    static Object token(Store store, Store.Session s) {
        JsonObject user = s.phone == null ? null : store.user(s.phone);
        JsonObject house = user == null ? null : store.defaultHouse(user);
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        long now = System.currentTimeMillis();
        return Store.map("userid", user == null ? s.device : s.phone,
                "houseid", house == null ? "" : Store.str(house, "HOUSEID"),
                "access_token", s.token, "token_type", "bearer",
                "comid", house == null ? "" : Store.str(house, "COMMUNITYID"),
                "proid", house == null ? "" : Store.str(store.find("communities", "CumId", Store.str(house, "COMMUNITYID")), "ProID"),
                ".expires", gmt.format(new Date(now + EXPIRES_IN * 1000L)), "expires_in", EXPIRES_IN,
                ".issued", gmt.format(new Date(now)), "refresh_token", s.refreshToken,
                "isregistered", user == null ? "0" : Store.str(user, "isregistered"));
    }
}
