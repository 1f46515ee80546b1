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
