/*
 * Server replacement: dining (dining cars near a place, the goods of a business or car with their
 * stock and what the user bought of each today, meal orders priced here), group-buy mall orders
 * and the user's order list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DiningApi {
    private DiningApi() {
    }

    /** How many of a dining good the user ordered today. */
    static int boughtToday(Store store, String phone, int goodId) {
        int n = 0;
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (phone != null && phone.equals(Store.str(o, "phone")) && Store.str(o, "Created_Date").startsWith(PropertyApi.now("yyyy-MM-dd")) && o.has("Lists")) {
                for (JsonElement l : o.getAsJsonArray("Lists")) {
                    if (l.getAsJsonObject().get("GoodID").getAsInt() == goodId) n += l.getAsJsonObject().get("GoodNum").getAsInt();
                }
            }
        }
        return n;
    }

    /** The goods of a business type, by category, with stock and what the user may still buy today. */
    static Object goods(Store store, Server.Request r) {
        JsonObject business = store.find("dining", "Business_TypeID", r.param("Business_TypeID"));
        if (business == null) return Store.map("Result", false, "Message", "暂无商品");
        if (r.param("DiningCarID") != null) {
            JsonObject car = store.find("diningCars", "DiningCarID", r.param("DiningCarID"));
            if (car == null || !"Y".equals(Store.str(car, "ShopStatus"))) return Store.map("Result", false, "Message", "该餐车未营业！");
        }
        String phone = r.session == null ? null : r.session.phone;
        JsonObject result = business.deepCopy();
        JsonArray items = new JsonArray();
        for (JsonElement k : store.list("diningKinds")) {
            JsonObject kind = k.getAsJsonObject();
            if (!Store.str(kind, "T_BUSINESS_ID").equals(Store.str(business, "Business_ID"))) continue;
            JsonArray details = new JsonArray();
            for (JsonElement g : store.list("diningGoods")) {
                JsonObject good = g.getAsJsonObject().deepCopy();
                if (!Store.str(good, "T_ID").equals(Store.str(kind, "T_ID"))) continue;
                int stock = good.get("StockNum").getAsInt();
                good.addProperty("IsStock", stock > 0 ? "Y" : "N");
                if (good.has("LimitNums")) {
                    good.addProperty("SoldNums", String.valueOf(boughtToday(store, phone, good.get("CGRG_ID").getAsInt())));
                }
                details.add(good);
            }
            JsonArray main = new JsonArray();
            main.add(kind);
            items.add(Store.json("dtMain", main, "dtDetail", details));
        }
        result.add("ListItem", items);
        result.addProperty("Result", true);
        result.addProperty("IsCanSaveOrder", true);
        return result;
    }

    /** The lines of an order: its dining lines, its mall goods, or its one service good. */
    static List<Map<String, Object>> goods(JsonObject o) {
        List<Map<String, Object>> goods = new ArrayList<>();
        if (o.has("Lists")) {
            for (JsonElement l : o.getAsJsonArray("Lists")) {
                JsonObject line = l.getAsJsonObject();
                goods.add(Store.map("ID", line.get("GoodID").getAsInt(), "Name", Store.str(line, "GoodName"), "Number", line.get("GoodNum").getAsInt(),
                        "Price", Store.str(line, "GoodUnitPrice"), "ActualPrice", line.get("GoodUnitPrice").getAsFloat()));
            }
        } else if (o.has("ListGood")) {
            for (JsonElement l : o.getAsJsonArray("ListGood")) {
                JsonObject line = l.getAsJsonObject();
                goods.add(Store.map("ID", line.get("G_ID").getAsInt(), "Name", Store.str(line, "GoodsName"), "Number", line.get("Number").getAsInt(),
                        "Price", Store.str(line, "Buy_Price"), "ActualPrice", line.get("Buy_Price").getAsFloat()));
            }
        } else {
            goods.add(Store.map("ID", o.get("GID").getAsInt(), "Name", Store.str(o, "GoodsName"), "Number", 1, "Price", Store.str(o, "UnitPrice"),
                    "ActualPrice", o.get("UnitPrice").getAsFloat()));
        }
        return goods;
    }

    static Object orderSimple(Store store, JsonObject o) {
        List<Map<String, Object>> goods = goods(o);
        JsonObject func = store.find("functions", "Business_TypeID", Store.str(o, "Business_TypeID"));
        String state = Store.str(o, "OrderStatus");
        boolean unpaid = "001".equals(state);
        List<Object> steps = new ArrayList<>();
        String[][] names = {{"001", "已下单"}, {"002", "已付款"}, {"004", "已发货"}, {"005", "已完成"}};
        for (String[] n : names) steps.add(Store.map("Name", n[1], "Date", Store.str(o, "Created_Date"), "Checked", n[0].compareTo(state) <= 0, "Sort", steps.size()));
        return Store.map("ID", String.valueOf(o.get("ID").getAsLong()), "Name", Store.str(o, "CONTENT"), "Status", Store.str(o, "OrderStatusName"),
                "Price", Store.str(o, "OrderMoney"), "PayPrice", Store.str(o, "ShouldMoney"), "CreateTime", Store.str(o, "Created_Date"),
                "TypeID", Store.str(o, "Business_TypeID"), "TypeName", func == null ? Store.str(o, "OrderType") : Store.str(func, "Descript"), "TemplateType", Store.str(o, "OrderType"), "ServiceType", Store.str(o, "Business_TypeID"),
                "Goods", goods, "CancelButtion", unpaid, "ConfirmGoods", "004".equals(state), "ViewLogistics", o.has("LogisticsID"),
                "Evaluate", "005".equals(state) && !o.has("Evaluation"), "IsRemove", "005".equals(state) || "006".equals(state), "SubStatus", Store.str(o, "OrderStatusName"),
                "LastBuy", "005".equals(state) || "006".equals(state), "ApplyService", "002".equals(state), "ServicePhone", Store.str(o, "ServicePhone"),
                "LogisticsID", Store.str(o, "LogisticsID"), "ProcessStatus", steps, "IsShowShare", !unpaid, "IsDiningCar", Store.str(o, "DiningCarID") != null && !Store.str(o, "DiningCarID").isEmpty(),
                "User", Store.map("Name", Store.str(o, "UserName"), "Phone", Store.str(o, "TELEPHONE"), "Address", Store.str(o, "AddressCom") + Store.str(o, "AddressDetail")));
    }

    /** The signed-in user's order whose ID the request names under the key. */
    static JsonObject mineOrder(Store store, Server.Request r, String key) {
        JsonObject o = store.find("orders", "ID", r.param(key));
        return o != null && Store.str(o, "phone").equals(Store.str(r.user(), "phone")) ? o : null;
    }

    /** Whether an order's state is in the list that the status names: 1 submitted (unpaid), 2 paid and in progress, 3 finished or cancelled, else all. */
    static boolean inStatus(String state, long status) {
        boolean unpaid = "001".equals(state), ended = "005".equals(state) || "006".equals(state);
        return status == 1 ? unpaid : status == 2 ? !unpaid && !ended : status != 3 || ended;
    }

    static void register(final Server server) {
        final Store store = server.store;
        server.route("OrderSubmit/GetDiningCarListByUidV400", r -> {
            String phone = Store.str(r.user(), "phone");
            double lng = Double.parseDouble(r.param("Longitude", "0")), lat = Double.parseDouble(r.param("Latitude", "0"));
            List<JsonObject> mine = new ArrayList<>(), others = new ArrayList<>();
            for (JsonObject car : HomeApi.inCommunity(store, "diningCars", store.communityOf(r))) {
                boolean used = false;
                for (JsonElement e : store.list("orders")) {
                    used |= phone.equals(Store.str(e.getAsJsonObject(), "phone")) && Store.str(car, "DiningCarID").equals(Store.str(e.getAsJsonObject(), "DiningCarID"));
                }
                (used ? mine : others).add(car);
            }
            others.sort((a, b) -> Double.compare(Math.hypot(a.get("Longitude").getAsDouble() - lng, a.get("Latitude").getAsDouble() - lat),
                    Math.hypot(b.get("Longitude").getAsDouble() - lng, b.get("Latitude").getAsDouble() - lat)));
            return Store.map("ListOrderCar", mine, "ListOtherCar", others);
        });
        server.route("OrderSubmit/GetGoodsTypeV400", r -> goods(store, r));
        server.route("OrderSubmit/GetGoodsTypeForCarV400", r -> goods(store, r));
        server.route("OrderSubmit/SaveDataV400", r -> {
            JsonObject user = r.user();
            JsonObject business = store.find("dining", "Business_ID", r.param("BusinessID"));
            JsonArray lines = ((JsonElement) r.params.get("Lists")).getAsJsonArray();
            float total = 0;
            for (JsonElement l : lines) {
                JsonObject line = l.getAsJsonObject();
                JsonObject good = store.find("diningGoods", "CGRG_ID", line.get("GoodID").getAsInt());
                int n = line.get("GoodNum").getAsInt();
                if (good == null || n > good.get("StockNum").getAsInt()) return Store.map("Result", false, "ResultMsg", "商品库存不足");
                if (good.has("LimitNums") && boughtToday(store, Store.str(user, "phone"), good.get("CGRG_ID").getAsInt()) + n > good.get("LimitNums").getAsInt()) {
                    return Store.map("Result", false, "ResultMsg", "超出今日限购数量");
                }
                line.addProperty("GoodUnitPrice", good.get("CGRUnitPrice").getAsFloat());
                total += n * good.get("CGRUnitPrice").getAsFloat();
            }
            if (business != null && total < Float.parseFloat(Store.str(business, "MinConsumption"))) return Store.map("Result", false, "ResultMsg", "未达起送金额");
            float money = total + Float.parseFloat(r.param("DeliveryMoney", "0"));
            String packetId = r.param("Rptfu_ID", "");
            if (!packetId.isEmpty()) {
                JsonObject packet = HomeApi.spendPacket(store, user, "Rptfu_ID", packetId, total);
                if (packet == null) return Store.map("Result", false, "ResultMsg", "红包不可用");
                money = Math.max(0, money - Float.parseFloat(Store.str(packet, "Rptfu_Money")));
            }
            for (JsonElement l : lines) {
                JsonObject good = store.find("diningGoods", "CGRG_ID", l.getAsJsonObject().get("GoodID").getAsInt());
                good.addProperty("StockNum", good.get("StockNum").getAsInt() - l.getAsJsonObject().get("GoodNum").getAsInt());
            }
            JsonObject order = Store.json("ID", store.nextId(), "phone", Store.str(user, "phone"), "OutTradeNo", "DO" + store.nextId(),
                    "Created_Date", PropertyApi.now("yyyy-MM-dd HH:mm:ss"), "OrderStatus", "001", "OrderStatusName", "待付款",
                    "OrderType", "Dining", "Business_TypeID", business == null ? null : Store.str(business, "Business_TypeID"), "OrderMoney", total, "ShouldMoney", money);
            for (String key : new String[]{"TELEPHONE", "CONTENT", "BusinessID", "DiningCarID", "DeliveryID", "DeliveryMoney", "GetTheTime", "DeliveryTypeID",
                    "SubscribeDate", "AddressCom", "AddressDetail", "UserName", "UserCommonlyAddrID", "Rptfu_ID", "REMARK"}) {
                order.addProperty(key, r.param(key));
            }
            order.add("Lists", lines);
            order.add("ListCoupons", (JsonElement) r.params.get("ListCoupons"));
            store.list("orders").add(order);
            return Store.map("Result", true, "ResultMsg", "提交成功", "OutTradeNo", Store.str(order, "OutTradeNo"), "Boid", order.get("ID").getAsLong(),
                    "ListPayType", money > 0 ? new String[]{"WX", "ZFB"} : new String[0]);
        });
        // the group-buy page's goods (ionic/spellList.html), each the order line that the page hands on:
        // one at its price, a spec that the good lacks with the id -1 and an empty name
        server.route("HGMall/GetSpellGroupGoods", r -> {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject g : HomeApi.inCommunity(store, "mallGoods", store.communityOf(r))) {
                if (!r.param("G_ID", "").isEmpty() && !r.param("G_ID").equals(Store.str(g, "G_ID"))) continue;
                JsonObject line = g.deepCopy();
                float price = Float.parseFloat(Store.str(g, g.has("SpellGroupPrice") ? "SpellGroupPrice" : "UnitPrice"));
                line.addProperty("Number", 1);
                line.addProperty("Buy_Price", price);
                line.addProperty("SpellGroup_Price", price);
                for (String spec : new String[]{"ParametersAnswer_NumA", "ParametersAnswer_NumB"}) {
                    if (!line.has(spec)) line.addProperty(spec, -1);
                    if (Store.str(line, spec + "Name") == null) line.addProperty(spec + "Name", "");
                }
                result.add(line);
            }
            return result;
        });
        server.route("HGMall/SaveMallDataTemp", r -> {
            JsonObject user = r.user();
            boolean group = "Y".equals(r.param("IsSpellGroup"));
            JsonArray lines = ((JsonElement) r.params.get("ListGood")).getAsJsonArray();
            float total = 0;
            for (JsonElement l : lines) {
                JsonObject line = l.getAsJsonObject();
                JsonObject good = store.find("mallGoods", "G_ID", line.get("G_ID").getAsLong());
                if (good == null) return Store.map("Result", false, "Message", "商品已下架");
                float price = Float.parseFloat(Store.str(good, group && good.has("SpellGroupPrice") ? "SpellGroupPrice" : "UnitPrice"));
                line.addProperty("Buy_Price", price);
                total += price * line.get("Number").getAsInt();
            }
            float money = total;
            if (r.number("Rptfu_ID", -1) > 0) {
                JsonObject packet = HomeApi.spendPacket(store, user, "Rptfu_ID", r.param("Rptfu_ID"), total);
                if (packet == null) return Store.map("Result", false, "Message", "红包不可用");
                money = Math.max(0, total - Float.parseFloat(Store.str(packet, "Rptfu_Money")));
            }
            JsonObject order = Store.json("ID", store.nextId(), "phone", Store.str(user, "phone"), "OutTradeNo", "MO" + store.nextId(),
                    "Created_Date", PropertyApi.now("yyyy-MM-dd HH:mm:ss"), "OrderStatus", "001", "OrderStatusName", "待付款",
                    "OrderType", "MallService", "Business_TypeID", "018", "IsSpellGroup", group ? "Y" : "N", "SpellGroup_Manager", r.param("SpellGroup_Manager"),
                    "OrderMoney", total, "ShouldMoney", money, "CONTENT", Store.str(lines.get(0).getAsJsonObject(), "GoodsName"));
            for (String key : new String[]{"TELEPHONE", "AddressCom", "AddressDetail", "UserName", "UserCommonlyAddrID", "Rptfu_ID", "REMARK"}) {
                order.addProperty(key, r.param(key));
            }
            order.add("ListGood", lines);
            store.list("orders").add(order);
            return Store.map("Result", true, "Message", "提交成功", "OutTradeNo", Store.str(order, "OutTradeNo"), "ListPayType", new String[]{"WX", "ZFB"});
        });
        server.route("OrderSubmit/SearchService", r -> store.list("orderKinds"));
        server.route("OrderSubmit/QueryOrderDetail", r -> {
            List<Object> found = new ArrayList<>();
            for (JsonElement e : store.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (Store.str(o, "phone").equals(Store.str(r.user(), "phone"))
                        && (Store.str(o, "ID").equals(r.param("OrderID")) || Store.str(o, "OutTradeNo").equals(r.param("TlPayNum")))) {
                    found.add(orderSimple(store, o));
                }
            }
            return found;
        });
        server.route("OrderSubmit/CancelOrderDataV400", r -> {
            JsonObject o = mineOrder(store, r, "OrderId");
            if (o == null || !"001".equals(Store.str(o, "OrderStatus"))) return Store.map("issuccessful", false, "msg", "订单已处理，不能取消");
            o.addProperty("OrderStatus", "006");
            o.addProperty("OrderStatusName", "已取消");
            return Store.map("issuccessful", true, "msg", "订单已取消");
        });
        server.route("OrderSubmit/HideOrderV400", r -> {
            JsonObject o = mineOrder(store, r, "OrderID");
            if (o == null || !("005".equals(Store.str(o, "OrderStatus")) || "006".equals(Store.str(o, "OrderStatus")))) return Store.map("Result", false, "Message", "订单不能删除");
            o.addProperty("Hidden", true);
            return Store.map("Result", true, "Message", "删除成功");
        });
        server.route("OrderSubmit/ConfirmGoods", r -> {
            JsonObject o = mineOrder(store, r, "OrderID");
            if (o == null || !"004".equals(Store.str(o, "OrderStatus"))) return Store.map("Result", false, "Message", "订单未发货");
            o.addProperty("OrderStatus", "005");
            o.addProperty("OrderStatusName", "已完成");
            return Store.map("Result", true, "Message", "已确认收货");
        });
        server.route("OrderSubmit/OrderShare", r -> {
            JsonObject o = mineOrder(store, r, "OrderID");
            if (o != null) o.addProperty("Shared", true);
            return Store.map("Result", o != null);
        });
        server.route("OrderSubmit/GetOrderGoods", r -> {
            JsonObject o = mineOrder(store, r, "OrderID");
            if (o == null) throw new Server.HttpError(404, Store.map("Message", "订单不存在"));
            List<Object> beans = new ArrayList<>();
            for (Map<String, Object> g : goods(o)) beans.add(Store.map("ID", g.get("ID"), "Image", null));
            return beans;
        });
        server.route("OrderSubmit/QueryEvaluateItem", r -> store.list("evaluationLabels"));
        server.route("OrderSubmit/AddEvaluate", r -> {
            JsonArray entries = com.google.gson.JsonParser.parseString(r.param("EvaluateContent", "[]")).getAsJsonArray();
            JsonObject o = entries.size() == 0 ? null : store.find("orders", "ID", Store.str(entries.get(0).getAsJsonObject(), "OrderID"));
            if (o == null || !Store.str(o, "phone").equals(Store.str(r.user(), "phone")) || !"005".equals(Store.str(o, "OrderStatus")) || o.has("Evaluation")) {
                return Store.map("Result", false, "Message", "该订单不能评价");
            }
            for (JsonElement e : entries) {
                JsonArray images = new JsonArray();
                for (JsonElement name : e.getAsJsonObject().getAsJsonArray("Images")) images.add(r.files.get(name.getAsString()));
                e.getAsJsonObject().add("Images", images);
            }
            o.add("Evaluation", entries);
            return Store.map("Result", true, "Message", "评价成功");
        });
        server.route("OrderSubmit/QueryFedExInformation", r -> {
            JsonObject l = store.find("logistics", "ID", r.param("ID"));
            if (l == null) throw new Server.HttpError(404, Store.map("Message", "没有物流信息"));
            return l;
        });
        server.route("OrderSubmit/QueryFedExDetail", r -> {
            JsonObject l = store.find("logistics", "ID", r.param("ID"));
            return l == null ? new JsonArray() : l.getAsJsonArray("Lines");
        });
        server.route("OrderSubmit/SearchOrder", r -> {
            String phone = Store.str(r.user(), "phone");
            String type = r.param("ServiceType", "");
            int size = (int) r.number("PageSize", 10), index = (int) r.number("PageIndex", 0);
            long status = r.number("Status", 0);
            List<Object> result = new ArrayList<>();
            JsonArray orders = store.list("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (phone.equals(Store.str(o, "phone")) && !o.has("Hidden") && (type.isEmpty() || type.equals(Store.str(o, "Business_TypeID")) || type.equals(Store.str(o, "OrderType")))
                        && inStatus(Store.str(o, "OrderStatus"), status)) {
                    result.add(orderSimple(store, o));
                }
            }
            int from = Math.min(result.size(), Math.max(0, index) * size);
            return result.subList(from, Math.min(result.size(), from + size));
        });
    }
}
