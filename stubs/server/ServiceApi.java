/*
 * Server replacement: home services (laundry, appliance, whole-house and phone repair goods and
 * brands), the user's delivery addresses, red packets by state, and service orders priced here.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ServiceApi {
    private ServiceApi() {
    }

    /** The goods of a business type in the user's community, one of them when GID names one. */
    static List<JsonObject> goods(Store store, Server.Request r) {
        long gid = r.number("GID", -1);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject g : HomeApi.inCommunity(store, "serviceGoods", store.communityOf(r))) {
            if (Store.str(g, "Business_TypeID").equals(r.param("Business_TypeID")) && (gid <= 0 || g.get("G_ID").getAsLong() == gid)) {
                JsonObject copy = g.deepCopy();
                if (copy.has("CGRNumber")) {
                    int all = 0, mine = 0;
                    for (JsonElement e : store.list("orders")) {
                        JsonObject o = e.getAsJsonObject();
                        if (g.get("G_ID").getAsString().equals(Store.str(o, "GID"))) {
                            all++;
                            if (r.session != null && Store.str(o, "phone").equals(r.session.phone)) mine++;
                        }
                    }
                    copy.addProperty("allBuyNum", all);
                    copy.addProperty("userBuyNum", mine);
                }
                result.add(copy);
            }
        }
        return result;
    }

    static Object goodsList(Store store, Server.Request r) {
        String type = r.param("Business_TypeID");
        String title = "002".equals(type) ? "衣物取送约需2天" : "010".equals(type) ? "预约后师傅上门估价" : "师傅2小时内联系您";
        return Store.map("dtGoodsList", goods(store, r), "SubmitShowsTitle", title, "ListShowsTitle", title, "MinConsumption", 0);
    }

    /** Saves a service order from the order screen's body, priced from the goods less the packet. */
    static Object save(Store store, Server.Request r, JsonObject order) {
        JsonObject user = r.user();
        JsonObject good = store.find("serviceGoods", "G_ID", r.param("GID"));
        if (good == null) return Store.map("Result", false, "ResultMsg", "商品不存在");
        float price = good.has("CGRUnitPrice") ? good.get("CGRUnitPrice").getAsFloat() : good.get("GoodsPrice").getAsFloat();
        float money = price;
        String packetId = r.param("Rptfu_ID", "");
        if (!packetId.isEmpty()) {
            JsonObject packet = HomeApi.spendPacket(store, user, "Rptm_ID", packetId, price);
            if (packet == null) return Store.map("Result", false, "ResultMsg", "红包不可用");
            money = Math.max(0, price - Float.parseFloat(Store.str(packet, "Rptfu_Money")));
        }
        // A whole-house appointment is priced after the visit, so it has nothing to pay yet.
        if ("010".equals(Store.str(good, "Business_TypeID")) && !order.has("ID")) money = 0;
        boolean isNew = !order.has("ID");
        if (isNew) {
            order.addProperty("ID", store.nextId());
            order.addProperty("phone", Store.str(user, "phone"));
            order.addProperty("Created_Date", PropertyApi.now("yyyy-MM-dd HH:mm:ss"));
            order.addProperty("OrderStatus", "001");
            order.addProperty("OrderStatusName", "待付款");
            for (String key : new String[]{"OrderType", "TELEPHONE", "CONTENT", "BusinessID", "GID", "REMARK", "UserCommonlyAddrID",
                    "AddressCom", "AddressDetail", "UserName", "BrandCode", "TypeOfPhone", "SubscribeDate"}) {
                order.addProperty(key, r.param(key));
            }
            order.addProperty("Business_TypeID", Store.str(good, "Business_TypeID"));
            order.addProperty("GoodsName", Store.str(good, "GoodsName"));
            order.addProperty("UnitPrice", price);
            store.list("orders").add(order);
        }
        order.addProperty("OutTradeNo", "SO" + store.nextId());
        order.addProperty("Rptfu_ID", packetId);
        order.addProperty("OrderMoney", price);
        order.addProperty("ShouldMoney", money);
        return Store.map("Result", true, "ResultMsg", "下单成功", "OutTradeNo", Store.str(order, "OutTradeNo"),
                "Boid", order.get("ID").getAsLong(), "ListPayType", money > 0 ? new String[]{"WX", "ZFB"} : new String[0]);
    }

    static Object houseDetail(JsonObject order) {
        Object main = Store.map("OrderID", order.get("ID").getAsLong(), "ID", order.get("ID").getAsLong(), "Business_TypeID", Store.str(order, "Business_TypeID"),
                "AddressCom", Store.str(order, "AddressCom"), "AddressDetail", Store.str(order, "AddressDetail"), "TELEPHONE", Store.str(order, "TELEPHONE"),
                "OrderMoney", Store.str(order, "OrderMoney"), "ShouldMoney", order.get("ShouldMoney").getAsFloat(), "SubscribeDate", Store.str(order, "SubscribeDate"),
                "Descript", Store.str(order, "CONTENT"), "Type", Store.str(order, "OrderType"));
        Object line = Store.map("G_ID", Long.parseLong(Store.str(order, "GID")), "GoodsName", Store.str(order, "GoodsName"), "Number", 1,
                "GoodMoney", Store.str(order, "UnitPrice"), "GoodType", Store.str(order, "Business_TypeID"));
        Object step = Store.map("OrderStatus", Store.str(order, "OrderStatus"), "OrderStatusName", Store.str(order, "OrderStatusName"),
                "Created_Date", Store.str(order, "Created_Date"));
        return Store.map("dtOrderMain", new Object[]{main}, "dtOrderDetail", new Object[]{line}, "dtProcessing", new Object[]{step});
    }

    static JsonObject address(Store store, Server.Request r) {
        JsonObject a = store.find("addresses", "ID", r.param("ID"));
        if (a == null || !Store.str(a, "phone").equals(Store.str(r.user(), "phone"))) throw new Server.HttpError(404, Store.map("Message", "地址不存在"));
        return a;
    }

    static void register(final Server server) {
        final Store store = server.store;
        server.route("OrderSubmit/GetWashingGoodlistOrGoodByIDV300", r -> goodsList(store, r));
        server.route("OrderSubmit/GetHomeElectronicsGoodsByComIdV300", r -> goodsList(store, r));
        server.route("OrderSubmit/GetThroughoutTheHouseByComId", r -> goodsList(store, r));
        server.route("OrderSubmit/GetMobilePhoneRepairGoodsByComIdV300", r -> goodsList(store, r));
        server.route("OrderSubmit/GetB_GoodsBrandByGid", r -> {
            List<JsonObject> result = new ArrayList<>();
            for (JsonElement e : store.list("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (r.param("GID") != null ? Store.str(b, "GID").equals(String.valueOf(r.number("GID", -1)))
                        : Store.str(b, "BUSINESS_Type").equals(r.param("Business_TypeID"))) {
                    result.add(b);
                }
            }
            return result;
        });
        server.route("RedPacket/GetRedPacketByUserIDV400", r -> {
            JsonObject user = r.user();
            String today = PropertyApi.now("yyyy-MM-dd");
            String business = r.param("BusinessType", "");
            List<JsonObject> result = new ArrayList<>();
            for (JsonElement e : store.list("userPackets")) {
                JsonObject p = e.getAsJsonObject();
                boolean expired = Store.str(p, "Rptm_ValidityDate").compareTo(today) < 0;
                boolean state = "Expired".equals(r.param("Rptfu_Type")) ? expired || p.get("Used").getAsBoolean() : !expired && !p.get("Used").getAsBoolean();
                if (Store.str(user, "phone").equals(Store.str(p, "phone")) && state && (business.isEmpty() || business.equals(Store.str(p, "BusinessType")))) {
                    result.add(p);
                }
            }
            return result;
        });
        server.route("OrderSubmit/SaveDataV300", r -> save(store, r, new JsonObject()));
        server.route("UserCenter/OrderPayTemp", r -> {
            JsonObject order = store.find("orders", "ID", r.param("OrderID"));
            return order == null ? Store.map("Result", false, "ResultMsg", "订单不存在") : save(store, r, order);
        });
        server.route("UserCenter/GetThroughoutTheHouseOrderDetailByOrderID", r -> {
            JsonObject order = store.find("orders", "ID", r.param("OrderId"));
            if (order == null) throw new Server.HttpError(404, Store.map("Message", "订单不存在"));
            return houseDetail(order);
        });

        server.route("UserCenter/GetUserCommonlyUsedAddressListV300", r -> {
            List<JsonObject> result = new ArrayList<>();
            for (JsonElement e : store.list("addresses")) {
                if (Store.str(e.getAsJsonObject(), "phone").equals(Store.str(r.user(), "phone"))) result.add(e.getAsJsonObject());
            }
            return result;
        });
        server.route("UserCenter/AddUserCommonlyUsedAddressV300", r -> {
            JsonObject a = Store.json("ID", store.nextId(), "phone", Store.str(r.user(), "phone"));
            for (String key : new String[]{"Name", "Phone", "AddressMain", "AddressDetaile", "Longitude", "Latitude"}) a.addProperty(key, r.param(key));
            store.list("addresses").add(a);
            return Store.map("Result", true, "ReturnMsg", "添加成功");
        });
        server.route("UserCenter/UpdateUserDefaultCommonlyUsedAddressV300", r -> {
            JsonObject a = address(store, r);
            for (String key : new String[]{"Name", "Phone", "AddressMain", "AddressDetaile", "Longitude", "Latitude"}) a.addProperty(key, r.param(key));
            return Store.map("Result", true, "ReturnMsg", "修改成功");
        });
        server.route("UserCenter/DeleteUserDefaultCommonlyUsedAddressV300", r -> {
            store.list("addresses").remove(address(store, r));
            return Store.map("Result", true, "ReturnMsg", "删除成功");
        });
    }
}
