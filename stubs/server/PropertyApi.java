/*
 * Server replacement: property services. Repairs with their photos and status history, complaints,
 * fee bills and fee orders, and the community's phone book.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class PropertyApi {
    private static final int PAGE = 10;
    private static final String[][] COMPLAINT_TYPES = {{"JY", "建议"}, {"TS", "投诉"}, {"BY", "表扬"}};
    /** The community's merchant at the 通联 payment service, and the key its order data is signed with. */
    private static final String TL_MERCHANT = "WYEHOME001", TL_KEY = "wyehome-tl-key";

    private PropertyApi() {
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The uploaded files of a request, as the URLs they are served back under. */
    static JsonArray pictures(Server.Request r) {
        JsonArray urls = new JsonArray();
        for (String url : r.files.values()) urls.add(url);
        return urls;
    }

    /** The elements of a list that belong to the signed-in user, newest (highest ID) first. */
    static List<JsonObject> mine(Store store, Server.Request r, String list, String id) {
        String phone = Store.str(r.user(), "phone");
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (phone.equals(Store.str(e.getAsJsonObject(), "phone"))) result.add(e.getAsJsonObject());
        }
        result.sort((a, b) -> Long.compare(b.get(id).getAsLong(), a.get(id).getAsLong()));
        return result;
    }

    /** Those of the user's elements that come after the cursor (none: from the newest), one page. */
    static List<JsonObject> after(List<JsonObject> items, String id, long cursor) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject o : items) {
            if ((cursor <= 0 || o.get(id).getAsLong() < cursor) && page.size() < PAGE) page.add(o);
        }
        return page;
    }

    /** 通联's order data for a fee order, signed (MD5, upper-case hex) over its fields in order and the key. */
    static JsonObject tlPayModel(Server server, JsonObject order, JsonObject bill) {
        JsonObject model = Store.json("merchantId", TL_MERCHANT, "orderNo", Store.str(order, "OutTradeNo"),
                "orderAmount", String.valueOf(Math.round(order.get("PaymentAmount").getAsDouble() * 100)),
                "orderDatetime", Store.str(order, "Date").replaceAll("\\D", "") + "00", "productName", Store.str(bill, "PayName"),
                "receiveUrl", server.base() + "mobile/api/Payment/TLReceive");
        StringBuilder text = new StringBuilder();
        for (String field : model.keySet()) text.append(field).append('=').append(Store.str(model, field)).append('&');
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.append("key=").append(TL_KEY).toString().getBytes(StandardCharsets.UTF_8));
            model.addProperty("signMsg", String.format("%032X", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return model;
    }

    static JsonObject status(JsonObject repair, String code, String name) {
        return Store.json("REPAIRFORMID", Store.str(repair, "REPAIRFORMID"), "FORM_STATUS", code, "FORM_STATUSName", name,
                "Date", now("yyyy-MM-dd HH:mm"), "CONTACT_INFO", Store.str(repair, "CONTACT_INFO"), "Owner", Store.str(repair, "Owner"),
                "REPAIRCONTENT", Store.str(repair, "REPAIRCONTENT"));
    }

    static JsonObject last(JsonObject repair) {
        JsonArray steps = repair.getAsJsonArray("steps");
        return steps.get(steps.size() - 1).getAsJsonObject();
    }

    /** Whether an order for the bill has been paid (a bill stays to pay until then). */
    static boolean paid(Store store, String bill) {
        for (JsonElement e : store.list("feeOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (bill.equals(Store.str(order, "PATYNOTICEID")) && order.get("Paid").getAsBoolean()) return true;
        }
        return false;
    }

    static void register(final Server server) {
        final Store store = server.store;
        server.route("NewRepairForm/SaveRepairFormData", r -> {
            JsonObject repair = Store.json("REPAIRFORMID", String.valueOf(store.nextId()), "phone", Store.str(r.user(), "phone"),
                    "REPAIRCONTENT", r.param("content"), "CONTACT_INFO", r.param("contactinfo"), "Owner", r.param("owner"),
                    "Date", now("yyyy-MM-dd HH:mm"));
            repair.add("PicUrlList", pictures(r));
            repair.add("steps", new JsonArray());
            repair.getAsJsonArray("steps").add(status(repair, "001", "已提交"));
            store.list("repairs").add(repair);
            return Store.map("Result", true, "ReturnMsg", "提交成功，我们会尽快安排维修");
        });
        server.route("NewRepairForm/GetRepairHistoryV220", r -> {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject repair : mine(store, r, "repairs", "REPAIRFORMID")) result.add(last(repair));
            return result;
        });
        server.route("NewRepairForm/GetRepairStatusForNewApp", r -> {
            JsonObject repair = store.find("repairs", "REPAIRFORMID", r.param("RepairFormID"));
            return repair == null ? new JsonArray() : repair.getAsJsonArray("steps");
        });
        server.route("NewRepairForm/GetRepairDetailForNewApp", r -> {
            JsonObject repair = store.find("repairs", "REPAIRFORMID", r.param("RepairFormID"));
            if (repair == null) throw new Server.HttpError(404, Store.map("Message", "报修不存在"));
            return Store.map("RepairFormID", Store.str(repair, "REPAIRFORMID"), "RepairContent", Store.str(repair, "REPAIRCONTENT"),
                    "Date", Store.str(repair, "Date"), "PicUrlList", repair.get("PicUrlList"), "type", "001");
        });
        server.route("NewRepairForm/CancelRepairData", r -> {
            JsonObject repair = store.find("repairs", "REPAIRFORMID", r.param("RepairFormID"));
            if (repair == null || !"001".equals(Store.str(last(repair), "FORM_STATUS"))) {
                return Store.map("issuccessful", false, "msg", "该报修已受理或已取消，不能取消");
            }
            repair.getAsJsonArray("steps").add(status(repair, "004", "已取消"));
            return Store.map("issuccessful", true, "msg", "取消成功");
        });

        server.route("OtherSubmit/SaveCOMPLAINSData", r -> {
            String type = r.param("type", "JY");
            String typeName = type;
            for (String[] t : COMPLAINT_TYPES) if (t[0].equals(type)) typeName = t[1];
            String date = now("yyyy-MM-dd HH:mm:ss");
            JsonObject complaint = Store.json("COMPLAINSId", store.nextId(), "phone", Store.str(r.user(), "phone"),
                    "COMPLAINTSTATUS", "001", "COMPLAINTSTATUSName", "已提交", "COMPLAINSType", type, "COMPLAINSTypeName", typeName,
                    "Created_Date", date, "Modfied_Date", date, "COMPLAINTCONTENT", r.param("content"), "Address", r.param("Address"),
                    "COMPLAIN_MANAGE", null);
            complaint.add("ListPic", pictures(r));
            store.list("complaints").add(complaint);
            return Store.map("Result", true, "ReturnMsg", "提交成功");
        });
        server.route("OtherSubmit/GetCOMPLAINSHistoryList", r ->
                after(mine(store, r, "complaints", "COMPLAINSId"), "COMPLAINSId", r.number("COMPLAINSId", -1)));
        server.route("OtherSubmit/GetCOMPLAINSDetailById", r -> {
            JsonObject complaint = store.find("complaints", "COMPLAINSId", r.number("COMPLAINSId", -1));
            if (complaint == null) throw new Server.HttpError(404, Store.map("Message", "记录不存在"));
            return complaint;
        });

        server.route("Payment/GetPreFeeDetail", r -> {
            JsonObject user = r.user();
            JsonObject house = store.defaultHouse(user);
            JsonObject bill = null;
            for (JsonElement e : store.list("bills")) {
                JsonObject b = e.getAsJsonObject();
                if (house != null && Store.str(b, "HOUSEID").equals(Store.str(house, "HOUSEID"))
                        && Store.str(b, "PayType").equals(r.param("PayType")) && !paid(store, Store.str(b, "PATYNOTICEID"))) {
                    bill = b;
                }
            }
            if (bill == null) return Store.map("IsSuccess", false, "ResultMsg", "暂无账单");
            JsonObject order = bill.deepCopy();
            order.addProperty("Phone", Store.str(house, "CONTACT_INFO"));
            order.addProperty("IsSuccess", true);
            return order;
        });
        server.route("Payment/Pay", r -> {
            JsonObject bill = store.find("bills", "PATYNOTICEID", r.param("PATYNOTICEID"));
            if (bill == null) return Store.map("IsSuccess", false, "ResultMsg", "账单不存在");
            JsonObject order = Store.json("ID", store.nextId(), "phone", Store.str(r.user(), "phone"), "OutTradeNo", "PF" + store.nextId(),
                    "PATYNOTICEID", Store.str(bill, "PATYNOTICEID"), "DEBITTYPE", Store.str(bill, "PayType"), "DEBITTYPEName", Store.str(bill, "PayName"),
                    "NOTE", Store.str(bill, "PayDescribe"), "PaymentAmount", Float.parseFloat(r.param("PaymentAmount")),
                    "UnitPrice", Float.parseFloat(Store.str(bill, "UnitPrice")), "Date", now("yyyy-MM-dd HH:mm"), "Modfied_Date", now("yyyy-MM-dd HH:mm"), "Paid", false);
            store.list("feeOrders").add(order);
            return Store.map("IsSuccess", true, "OutTradeNo", Store.str(order, "OutTradeNo"), "PaymentAmount", r.param("PaymentAmount"),
                    "PayType", Store.str(bill, "PayType"), "ListPayType", new String[]{"TL", "WX", "ZFB"}, "TLPayModel", tlPayModel(server, order, bill));
        });
        server.route("Payment/GetPayFeeHistoryV220", r -> {
            // The fragment sends the last row's ID for the next page ("U") and none for the first ("D").
            long cursor = "U".equals(r.param("Type")) ? r.number("RowID", -1) : -1;
            List<JsonObject> paid = new ArrayList<>();
            for (JsonObject order : mine(store, r, "feeOrders", "ID")) if (order.get("Paid").getAsBoolean()) paid.add(order);
            return after(paid, "ID", cursor);
        });

        server.route("HomePage/GetComPhoneV300", r -> HomeApi.inCommunity(store, "phones", store.communityOf(r)));
    }
}
