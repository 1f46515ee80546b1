/*
 * Exercises the neighbour feed on the home screen's tab 2, with native graphics. It covers likes,
 * reports, shares and promoted posts, then writing a post with two picked photos and deleting it.
 * It also covers commenting, replying and liking a comment, and the author's message list. Seed
 * phones play the roles: 13800000001 writes the comments, and 13800000002 sees the messages they
 * produce. Rows are found by their text through Host.row, and dialogs are driven by clickText,
 * which walks a view tree depth-first and clicks the first clickable view whose text contains the
 * words.
 */
package com.melvano.wyEhome.ui.main;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.neighbor.NeighborEvaluateActivity;
import com.melvano.wyEhome.ui.main.pindan.PinDanDetailActivity;
import com.melvano.wyEhome.ui.main.washing.WashingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31 the neighbour feed, J32 writing a post, J33 comments and likes, J34 interaction messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NeighborTest {

    /** Taps the view in a dialog that shows the words. */
    static void tap(android.app.Dialog dialog, String words) {
        // Idling runs the click's effects before the caller checks them.
        clickText(dialog.getWindow().getDecorView(), words);
        Host.idle();
    }

    private static boolean clickText(View view, String words) {
        // A clickable view containing the words is clicked before its children are searched, so a
        // clickable container is chosen over a child of it.
        if (view.hasOnClickListeners() && Host.text(view).contains(words)) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickText(((ViewGroup) view).getChildAt(i), words)) return true;
        }
        return false;
    }

    private static RecyclerView feed(MainActivity main) {
        // Tab 2 is the neighbour feed; the wait ends once the seed post containing 腊梅 is shown.
        Host.tab(main, 2);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.neighbor_list);
        assertTrue(waitFor(() -> Host.row(feed, "腊梅") != null));
        return feed;
    }

    @Test
    public void feedLikesReportsAndOpensPromotedPosts() {
        MainActivity main = Host.loginAs("13800000001");
        RecyclerView feed = feed(main);
        Host.row(feed, "腊梅").findViewById(R.id.ll_praise).performClick();
        // The first like stores one action, and the post's like count shows 1.
        assertTrue(waitFor(() -> Host.server.store.list("blogActions").size() == 1));
        assertTrue(waitFor(() -> "1".equals(((android.widget.TextView) Host.row(feed, "腊梅").findViewById(R.id.praise_tx)).getText().toString())));
        Host.row(feed, "腊梅").findViewById(R.id.ll_praise).performClick();
        Host.idle();
        // A second tap on the same like stores nothing more.
        assertEquals(1, Host.server.store.list("blogActions").size());
        Host.row(feed, "腊梅").findViewById(R.id.neighbor_more).performClick();
        // The more button opens a dialog, and its report entry leads to the report-success toast.
        tap(ShadowDialog.getLatestDialog(), "举报");
        assertTrue(waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        Host.row(feed, "腊梅").findViewById(R.id.ll_forward).performClick();
        Host.idle();
        // With no share client installed, forwarding ends in the cancelled toast.
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());

        // Promoted posts open a group-buy page, a washing list or an outside web address,
        // depending on the post.
        Host.row(feed, "五常大米").findViewById(R.id.btn_promote).performClick();
        assertTrue(waitFor(() -> top() instanceof PinDanDetailActivity));
        Host.back();
        Host.row(feed, "冬衣清洗").findViewById(R.id.btn_promote).performClick();
        assertTrue(waitFor(() -> top() instanceof WashingListActivity));
        Host.back();
        Host.row(feed, "安全用电").findViewById(R.id.btn_promote).performClick();
        Host.idle();
        assertEquals("https://www.example.com/safety", Host.external.getDataString());
    }

    @Test
    public void postIsWrittenWithPhotosShownAndDeletedByItsAuthor() throws Exception {
        // Two photos are readied for the picker before login.
        Host.photos(2);
        MainActivity main = Host.loginAs("13800000001");
        RecyclerView feed = feed(main);
        main.findViewById(R.id.neighbor_write).performClick();
        assertTrue(waitFor(() -> top() instanceof NeighborWriteActivity));
        NeighborWriteActivity write = (NeighborWriteActivity) top();
        // Sending before any text is typed stores nothing, so the seed's four posts remain.
        write.onRightClick(null);
        Host.idle();
        assertEquals(4, Host.server.store.list("blogs").size());
        ((EditText) write.findViewById(R.id.et_comment)).setText("新年好");
        // The counter shows the characters left: 3 typed out of 500 leaves 497.
        assertTrue(Host.text(write.findViewById(R.id.text_limit)).contains("497"));
        Host.pick(write.findViewById(R.id.iv_add_image));
        ((android.widget.CheckBox) write.findViewById(R.id.check_self)).setChecked(true);
        write.onRightClick(null);
        // With photos picked and the check box set, sending succeeds and shows the published
        // alert.
        assertTrue(waitFor(() -> "发布成功".equals(Host.alertTitle())));
        Host.confirmAlert();
        assertTrue(waitFor(() -> top() == main));
        // The new post is the fifth record, at index 4, with both photos and the resident's
        // address as ShowAddr.
        JsonObject post = Host.server.store.list("blogs").get(4).getAsJsonObject();
        assertEquals(2, post.getAsJsonArray("BLogImgList").size());
        assertEquals("1号楼1单元101", post.get("ShowAddr").getAsString());
        assertTrue(waitFor(() -> Host.row(feed, "新年好") != null));

        Host.row(feed, "新年好").findViewById(R.id.neighbor_more).performClick();
        // Deleting asks for confirmation, and the right button gives it.
        tap(ShadowDialog.getLatestDialog(), "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The store is back to the seed's four posts.
        assertTrue(waitFor(() -> Host.server.store.list("blogs").size() == 4));
    }

    @Test
    public void commentReplyAndLikeReachTheAuthorsMessages() {
        MainActivity main = Host.loginAs("13800000001");
        RecyclerView feed = feed(main);
        Host.row(feed, "腊梅").findViewById(R.id.ll_evaluation).performClick();
        assertTrue(waitFor(() -> top() instanceof NeighborEvaluateActivity));
        NeighborEvaluateActivity comments = (NeighborEvaluateActivity) top();
        ((EditText) comments.findViewById(R.id.edit_evaluate)).setText("真香");
        comments.findViewById(R.id.send_evaluate).performClick();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.list_evaluate);
        assertTrue(waitFor(() -> Host.row(list, "真香") != null));
        // Tapping a comment makes the next send a reply, shown as reply//@author:comment.
        Host.row(list, "真香").performClick();
        ((EditText) comments.findViewById(R.id.edit_evaluate)).setText("在几号楼？");
        comments.findViewById(R.id.send_evaluate).performClick();
        assertTrue(waitFor(() -> Host.row(list, "在几号楼？//@张三:真香") != null));
        Host.row(list, "在几号楼？").findViewById(R.id.ll_praise).performClick();
        assertTrue(waitFor(() -> Host.server.store.list("blogActions").size() == 1));
        // Messages are counted in blogMessages by the phone that receives them.
        assertEquals(3, Host.server.store.count("blogMessages", "phone", "13800000002"));
    }

    @Test
    public void authorSeesTheBadgeRepliesToTheCommentAndDeletesTheMessage() {
        MainActivity main = Host.loginAs("13800000002");
        feed(main);
        // The author has unread messages, so the badge is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.badge_view).getVisibility());
        main.findViewById(R.id.neighbor_msg).performClick();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.neighbor.NeighborMessageActivity));
        RecyclerView messages = (RecyclerView) top().findViewById(R.id.list_msg);
        assertTrue(waitFor(() -> Host.row(messages, "拍得真好") != null));
        Host.row(messages, "拍得真好").findViewById(R.id.item_parent).performClick();
        assertTrue(waitFor(() -> top() instanceof NeighborEvaluateActivity));
        assertTrue(waitFor(() -> Host.row((RecyclerView) top().findViewById(R.id.list_evaluate), "拍得真好") != null));
        // the reply goes to the comment that the message reports
        ((EditText) top().findViewById(R.id.edit_evaluate)).setText("谢谢");
        top().findViewById(R.id.send_evaluate).performClick();
        // The reply is addressed to the commenter of the reported comment, so one message is
        // stored for 13800000003.
        assertTrue(waitFor(() -> Host.row((RecyclerView) top().findViewById(R.id.list_evaluate), "谢谢//@王五:拍得真好") != null));
        assertEquals(1, Host.server.store.count("blogMessages", "phone", "13800000003"));
        Host.back();
        // The inner adapter of the LRecyclerView wrapper counts only the message rows.
        RecyclerView.Adapter rows = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) messages.getAdapter()).getInnerAdapter();
        assertEquals(2, rows.getItemCount());
        // Tapping the swipe content removes that message, leaving one row and one stored message
        // for the author, the like.
        Host.row(messages, "拍得真好").findViewById(R.id.swipe_content).performClick();
        assertTrue(waitFor(() -> rows.getItemCount() == 1));
        assertEquals(1, Host.server.store.count("blogMessages", "phone", "13800000002"));
        assertTrue(Host.row(messages, "拍得真好") == null && Host.row(messages, "赞了你") != null);
    }
}
