/*
 * Server replacement: businesses near the community with their coupons, grabbing a coupon (once
 * per user) and the user's coupons by state (a used one with the date it was used, as the
 * business marks it; the seed holds one).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NearbyApi {
    private static final int PAGE = 10;

    private NearbyApi() {
    }

    /** A business with the coupon counts for the user: taken by the user, and left in all. */
    private static JsonObject withCounts(Store store, JsonObject business, String phone) {
        JsonObject b = business.deepCopy();
        int mine = 0, all = 0;
        for (JsonElement e : store.list("couponRecords")) {
            if (Store.str(e.getAsJsonObject(), "CouponMID").equals(Store.str(b, "CouponMID"))) {
                all++;
                if (Store.str(e.getAsJsonObject(), "phone").equals(phone)) mine++;
            }
        }
        b.addProperty("CouponsRecordNumUser", String.valueOf(mine));
        b.addProperty("CouponsRecordNumAll", String.valueOf(b.get("CouponNum").getAsInt() - all));
        return b;
    }

    static void register(final Server server) {
        final Store store = server.store;
        server.route("PerimeterBusiness/GetPosters", r -> store.list("businessPosters"));
        server.route("PerimeterBusiness/GetPerimeterBusinessV2", r -> {
            String after = r.param("BusinessCode", ""), name = r.param("BusinessName", "");
            String phone = Store.str(r.user(), "phone");
            List<JsonObject> page = new ArrayList<>();
            boolean past = after.isEmpty();
            for (JsonElement e : store.list("businesses")) {
                JsonObject b = e.getAsJsonObject();
                if (!past) {
                    past = Store.str(b, "BusinessCode").equals(after);
                } else if (Store.str(b, "BusinessName").contains(name) && page.size() < PAGE) {
                    page.add(withCounts(store, b, phone));
                }
            }
            return page;
        });
        server.route("PerimeterBusiness/UserGetCouponsRecord", r -> {
            String phone = Store.str(r.user(), "phone");
            JsonObject b = store.find("businesses", "CouponMID", r.param("CouponMID"));
            if (b == null) return Store.map("isSuccess", false, "msg", "优惠券不存在");
            JsonObject counted = withCounts(store, b, phone);
            if (!"0".equals(Store.str(counted, "CouponsRecordNumUser"))) return Store.map("isSuccess", false, "msg", "您已领取过该优惠券");
            if ("0".equals(Store.str(counted, "CouponsRecordNumAll"))) return Store.map("isSuccess", false, "msg", "优惠券已领完");
            store.list("couponRecords").add(Store.json("phone", phone, "CouponMID", Store.str(b, "CouponMID"), "Number", store.nextId(), "Used", "N"));
            return Store.map("isSuccess", true, "msg", "领取成功");
        });
        server.route("PerimeterBusiness/UserGetCouponsRecordHistory", r -> {
            String phone = Store.str(r.user(), "phone"), type = r.param("Type", "N"), after = r.param("CouponNum", "");
            String today = PropertyApi.now("yyyy-MM-dd");
            List<JsonObject> result = new ArrayList<>();
            boolean past = after.isEmpty() || !"U".equals(r.param("SlideType", ""));
            for (JsonElement e : store.list("couponRecords")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject b = store.find("businesses", "CouponMID", Store.str(c, "CouponMID"));
                String state = "Y".equals(Store.str(c, "Used")) ? "Y" : Store.str(b, "EndTime").compareTo(today) < 0 ? "G" : "N";
                if (!past) {
                    past = Store.str(c, "Number").equals(after);
                } else if (phone.equals(Store.str(c, "phone")) && type.equals(state) && result.size() < PAGE) {
                    JsonObject item = b.deepCopy();
                    item.addProperty("CouponNum", Store.str(c, "Number"));
                    item.addProperty("Modfied_Date", Store.str(c, "Modfied_Date"));
                    item.addProperty("differDay", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(today), java.time.LocalDate.parse(Store.str(b, "EndTime")))));
                    result.add(item);
                }
            }
            return result;
        });
    }
}
