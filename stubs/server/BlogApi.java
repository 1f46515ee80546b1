/*
 * Server replacement: neighbour posts of a community with their images, likes, reports, comments
 * and replies, and the interaction messages their authors get.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BlogApi {
    private static final int PAGE = 10;

    private BlogApi() {
    }

    static Object result(boolean ok, String message) {
        return Store.map("Result", ok, "Message", message);
    }

    /** Whether the user already did this (like "G" or report "R") to the post or comment. */
    static boolean did(Store store, String phone, String target, String kind) {
        for (JsonElement e : store.list("blogActions")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.str(a, "phone").equals(phone) && Store.str(a, "target").equals(target) && Store.str(a, "kind").equals(kind)) return true;
        }
        return false;
    }

    static int count(Store store, String target, String kind) {
        int n = 0;
        for (JsonElement e : store.list("blogActions")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.str(a, "target").equals(target) && Store.str(a, "kind").equals(kind)) n++;
        }
        return n;
    }

    /**
     * A message for a post's or comment's author about what another user did. It carries the id of
     * the comment that it reports (the app replies to the message as to that comment); a like of a
     * post, which has no comment, gets an id of its own.
     */
    static void notify(Store store, JsonObject post, String toPhone, JsonObject from, String text, JsonObject comment) {
        if (toPhone == null || toPhone.equals(Store.str(from, "phone"))) return;
        JsonArray replies = new JsonArray();
        replies.add(Store.json("Content", text));
        JsonObject m = Store.json("BLOG_ForUserID", comment == null ? store.nextId() : comment.get("BLOG_ForUserID").getAsLong(), "phone", toPhone, "BLOG_ID", Store.str(post, "BLOG_ID"),
                "UserName", Store.str(from, "owner"), "UserPic", Store.str(from, "userpic"), "PubDate", PropertyApi.now("yyyy-MM-dd HH:mm"), "B_LogContent", Store.str(post, "Content"),
                "B_logImg", post.getAsJsonArray("BLogImgList").size() > 0 ? post.getAsJsonArray("BLogImgList").get(0).getAsString() : null,
                "IsCanDel", true, "Isvisible", true, "Unread", true);
        m.add("ReplyList", replies);
        store.list("blogMessages").add(m);
    }

    static void register(final Server server) {
        final Store store = server.store;
        server.routePrefix("NewBlog/GetMBLOGList/", r -> {
            String phone = r.session == null ? null : r.session.phone;
            long cursor = Long.parseLong(r.param("_suffix"));
            List<Object> page = new ArrayList<>();
            List<JsonObject> posts = HomeApi.inCommunity(store, "blogs", store.communityOf(r));
            posts.sort((a, b) -> Long.compare(b.get("BLOG_ID").getAsLong(), a.get("BLOG_ID").getAsLong()));
            for (JsonObject p : posts) {
                if ((cursor < 0 || p.get("BLOG_ID").getAsLong() < cursor) && page.size() < PAGE) {
                    JsonObject shown = p.deepCopy();
                    String id = Store.str(p, "BLOG_ID");
                    shown.addProperty("GoodNum", count(store, id, "G"));
                    shown.addProperty("EvaluateNum", store.count("blogReplies", "BLOG_ID", id));
                    shown.addProperty("Praised", phone != null && did(store, phone, id, "G"));
                    shown.addProperty("CanDel", phone != null && phone.equals(Store.str(p, "phone")));
                    shown.remove("phone");
                    page.add(shown);
                }
            }
            boolean unread = false;
            for (JsonElement e : store.list("blogMessages")) {
                unread |= Store.str(e.getAsJsonObject(), "phone").equals(phone) && e.getAsJsonObject().get("Unread").getAsBoolean();
            }
            return Store.map("Result", true, "Message", page.isEmpty() ? "没有更多了" : "", "HaveNewMsg", unread, "Listresult", page);
        });
        server.route("NewBlog/PublishBlogV400", r -> {
            JsonObject user = r.user();
            JsonObject house = store.defaultHouse(user);
            JsonObject post = Store.json("BLOG_ID", store.nextId(), "CommunityID", house == null ? "*" : Store.str(house, "COMMUNITYID"),
                    "phone", Store.str(user, "phone"), "UserName", Store.str(user, "owner"), "UserPic", Store.str(user, "userpic"),
                    "Content", r.param("content", ""), "PubDate", PropertyApi.now("yyyy-MM-dd HH:mm"), "BLogFrom", "User",
                    "ShowAddr", "Y".equals(r.param("IsShowCom")) && house != null ? Store.str(house, "ShowAddr") : "");
            post.add("BLogImgList", PropertyApi.pictures(r));
            store.list("blogs").add(post);
            return Store.map("Result", true, "ReturnMsg", "发布成功");
        });
        server.route("NewBlog/AddGoodV400", r -> {
            JsonObject user = r.user();
            String target = r.param("BLOG_ID");
            String kind = r.param("AddType", "G");
            boolean comment = "M_BLOG_Reply_ForUser".equals(r.param("ReplyType"));
            JsonObject item = comment ? store.find("blogReplies", "BLOG_ForUserID", target) : store.find("blogs", "BLOG_ID", target);
            if (item == null) return result(false, "内容不存在");
            String key = (comment ? "C" : "P") + target;
            if (did(store, Store.str(user, "phone"), key, kind)) return result(false, "G".equals(kind) ? "已经赞过了" : "已经举报过了");
            store.list("blogActions").add(Store.json("phone", Store.str(user, "phone"), "target", key, "kind", kind));
            if ("G".equals(kind)) {
                JsonObject post = comment ? store.find("blogs", "BLOG_ID", Store.str(item, "BLOG_ID")) : item;
                notify(store, post, Store.str(item, "phone"), user, "赞了你", comment ? item : null);
            }
            return result(true, "G".equals(kind) ? "点赞成功" : "举报成功");
        });
        server.route("NewBlog/DelBlogV400", r -> {
            JsonObject post = store.find("blogs", "BLOG_ID", r.param("BLOG_ID"));
            if (post == null || !Store.str(r.user(), "phone").equals(Store.str(post, "phone"))) return result(false, "只能删除自己的帖子");
            store.list("blogs").remove(post);
            return result(true, "删除成功");
        });
        server.route("NewBlog/GetMBLOGReplyList", r -> {
            String phone = r.session == null ? null : r.session.phone;
            List<Object> list = new ArrayList<>();
            for (JsonElement e : store.list("blogReplies")) {
                JsonObject c = e.getAsJsonObject();
                if (!Store.str(c, "BLOG_ID").equals(r.param("BLOG_ID"))) continue;
                JsonObject shown = c.deepCopy();
                String id = Store.str(c, "BLOG_ForUserID");
                shown.addProperty("GoodNum", count(store, "C" + id, "G"));
                shown.addProperty("Praised", phone != null && did(store, phone, "C" + id, "G"));
                shown.remove("phone");
                list.add(shown);
            }
            return Store.map("Result", true, "Message", "", "Listresult", list);
        });
        server.route("NewBlog/AddReply", r -> {
            JsonObject user = r.user();
            JsonObject post = store.find("blogs", "BLOG_ID", r.param("BLOG_ID"));
            if (post == null) return result(false, "帖子不存在");
            String text = r.param("Reply_Content", "");
            if (text.trim().isEmpty()) return result(false, "请输入评论内容");
            JsonArray chain = new JsonArray();
            chain.add(Store.json("UserName", Store.str(user, "owner"), "Content", text));
            String toPhone = Store.str(post, "phone");
            if ("User".equals(r.param("ReplyType"))) {
                JsonObject to = store.find("blogReplies", "BLOG_ForUserID", r.param("Reply_PointToBLOG_ForUserID"));
                if (to == null) return result(false, "评论不存在");
                chain.addAll(to.getAsJsonArray("ReplyList"));
                toPhone = Store.str(to, "phone");
            }
            JsonObject reply = Store.json("BLOG_ForUserID", store.nextId(), "BLOG_ID", Store.str(post, "BLOG_ID"), "phone", Store.str(user, "phone"),
                    "UserName", Store.str(user, "owner"), "UserPic", Store.str(user, "userpic"), "PubDate", PropertyApi.now("yyyy-MM-dd HH:mm"));
            reply.add("ReplyList", chain);
            store.list("blogReplies").add(reply);
            notify(store, post, toPhone, user, text, reply);
            return result(true, "评论成功");
        });
        server.route("NewBlog/GetMBLOGReplyListForUser", r -> {
            String phone = Store.str(r.user(), "phone");
            long cursor = r.number("BLOG_ForUserID", -1);
            List<Object> list = new ArrayList<>();
            JsonArray all = store.list("blogMessages");
            // newest first; the next page starts after the message that the cursor names
            boolean past = cursor <= 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (!phone.equals(Store.str(m, "phone"))) continue;
                if (!past) {
                    past = m.get("BLOG_ForUserID").getAsLong() == cursor;
                } else if (list.size() < PAGE) {
                    m.addProperty("Unread", false);
                    list.add(m);
                }
            }
            return Store.map("Result", true, "Message", "", "Listresult", list);
        });
        server.route("NewBlog/DelBlogForUserV400", r -> {
            JsonObject m = null;
            for (JsonElement e : store.list("blogMessages")) {
                JsonObject o = e.getAsJsonObject();
                if (Store.str(o, "BLOG_ForUserID").equals(r.param("BLOG_ForUserID")) && Store.str(r.user(), "phone").equals(Store.str(o, "phone"))) m = o;
            }
            if (m == null) return result(false, "消息不存在");
            store.list("blogMessages").remove(m);
            return result(true, "删除成功");
        });
    }
}
