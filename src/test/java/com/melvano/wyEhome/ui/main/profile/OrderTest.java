/*
 * Robolectric tests for the order list, from the personal tab's orders entry. They cover the
 * status tabs, the kind filter, cancelling, calling the service, buying again, confirming receipt,
 * deleting, evaluating and logistics. orders opens the list and waits for its first load. status
 * taps one of the three status tabs. kind chooses a filter in the popup. Results are checked
 * against the fake server's orders, found by ID with their OrderStatus codes and fields, and
 * against the rows the list shows.
 */
package com.melvano.wyEhome.ui.main.profile;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J37 my orders: kinds, cancel, call, buy again, confirm receipt, delete, the order page; J38 evaluation; J39 logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Waits until a known row is listed, so the first load is done before the caller acts.
     */
    private static RecyclerView orders(MainActivity main) {
        Host.tab(main, 3);
        main.findViewById(R.id.setting_order).performClick();
        assertTrue(waitFor(() -> top() instanceof MyOrderActivity));
        RecyclerView list = (RecyclerView) top().findViewById(R.id.rv_order_list);
        assertTrue(waitFor(() -> Host.row(list, "空调维修") != null));
        return list;
    }

    /** Opens a status tab of the order list (1 submitted, 2 in progress, 3 finished) once it takes taps. */
    private static void status(int tab) {
        // tab is 1-based and maps to one of three ids; 0 or any value above 3 throws
        // ArrayIndexOutOfBoundsException.
        android.view.View view = top().findViewById(new int[]{R.id.order_tab_rl1, R.id.order_tab_rl2, R.id.order_tab_rl3}[tab - 1]);
        assertTrue(waitFor(view::isEnabled));
        view.performClick();
        Host.idle();
    }

    /** Chooses a kind in the order list's filter popup. */
    private static void kind(MyOrderActivity orders, int index) {
        // Passing null as the view opens the filter popup, whose content is read from the latest
        // popup window the app showed.
        orders.onRightClick(null);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) shadowOf(Host.app())
                .getLatestPopupWindow().getContentView().findViewById(R.id.viewpager);
        // Builds page 0 of the popup's ViewPager to get its GridView of kinds.
        android.widget.GridView page = (android.widget.GridView) pager.getAdapter().instantiateItem(pager, 0);
        // Position and id are both index, so the click reaches the grid's item listener as a
        // normal tap on that kind.
        page.performItemClick(page.getAdapter().getView(index, null, page), index, index);
        Host.idle();
    }

    @Test
    public void kindsFilterTheListAnUnpaidOrderIsCancelledTheServiceCalledAndAFinishedOneBoughtAgain() {
        RecyclerView list = orders(Host.loginAs("13800000001"));
        MyOrderActivity orders = (MyOrderActivity) top();
        // On the unpaid order the right button cancels; the confirm dialog's right button sends
        // the cancel, and the server sets status "006".
        Host.row(list, "空调维修").findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // the list reloads after the answer (its tab stays open to taps meanwhile): the cancelled order leaves it
        assertTrue(waitFor(() -> "006".equals(Host.server.store.find("orders", "ID", 804).get("OrderStatus").getAsString())
                && Host.row(list, "空调维修") == null));
        // each tab lists the orders in its state: the cancelled one among the finished
        status(3);
        assertTrue(waitFor(() -> Host.row(list, "空调维修") != null && Host.text(Host.row(list, "空调维修")).contains("已取消")));
        assertTrue(Host.row(list, "羽绒服清洗") == null);

        // Kind 1 keeps the laundry order and drops the repair and egg orders within the finished
        // tab.
        kind(orders, 1);
        assertTrue(waitFor(() -> Host.row(list, "衬衫干洗") != null && Host.row(list, "空调维修") == null && Host.row(list, "土鸡蛋30枚") == null));
        status(2);
        assertTrue(waitFor(() -> Host.row(list, "羽绒服清洗") != null && Host.row(list, "衬衫干洗") == null));

        // With the call permission granted, confirming the left button's dialog starts an intent
        // to the service's number.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Host.row(list, "羽绒服清洗").findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.idle();
        assertEquals("tel:4008001234", Host.external.getDataString());

        status(3);
        assertTrue(waitFor(() -> Host.row(list, "衬衫干洗") != null));
        // On a finished order the right button buys again and opens the laundry list.
        Host.row(list, "衬衫干洗").findViewById(R.id.btn_right).performClick();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.washing.WashingListActivity));
    }

    @Test
    public void finishedOrderIsEvaluatedOnceWithAPhotoAndADeliveredOneShowsItsLogistics() throws Exception {
        // Sets the photo count before the evaluation flow, which attaches one image.
        Host.photos(1);
        RecyclerView list = orders(Host.loginAs("13800000001"));
        status(3);
        assertTrue(waitFor(() -> Host.row(list, "衬衫干洗") != null));
        Host.row(list, "衬衫干洗").findViewById(R.id.btn_left).performClick();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.order.EvaluateActivity));
        com.melvano.wyEhome.ui.main.order.EvaluateActivity evaluate = (com.melvano.wyEhome.ui.main.order.EvaluateActivity) top();
        RecyclerView goods = (RecyclerView) evaluate.findViewById(R.id.evaluate_list);
        assertTrue(waitFor(() -> Host.text(goods).contains("服务质量") && Host.text(goods).contains("配送速度")));
        ((android.widget.EditText) goods.findViewById(R.id.et_evaluation)).setText("洗得很干净");
        Host.pick(goods.findViewById(R.id.iv_evaluate_img));
        evaluate.onRightClick(null);
        assertTrue(waitFor(() -> "评价成功".equals(Host.alertTitle())));
        Host.confirmAlert();
        assertTrue(waitFor(() -> top() instanceof MyOrderActivity));
        // The server stores the evaluation with its text, one image and two rated items.
        com.google.gson.JsonObject given = Host.server.store.find("orders", "ID", 802).getAsJsonArray("Evaluation").get(0).getAsJsonObject();
        assertEquals("洗得很干净", given.get("EvaluateContent").getAsString());
        assertEquals(1, given.getAsJsonArray("Images").size());
        assertEquals(2, given.getAsJsonArray("Items").size());

        // the same page again for the order: the server refuses and its message shows
        android.content.Intent again = new android.content.Intent(Host.app(), com.melvano.wyEhome.ui.main.order.EvaluateActivity.class).putExtra("Boid", "802");
        com.melvano.wyEhome.ui.main.order.EvaluateActivity second = Host.start(again);
        assertTrue(waitFor(() -> Host.text((RecyclerView) second.findViewById(R.id.evaluate_list)).contains("服务质量")));
        second.onRightClick(null);
        assertTrue(waitFor(() -> "该订单不能评价".equals(Host.alertTitle())));
        Host.confirmAlert();
        Host.backTo(MyOrderActivity.class);

        status(2);
        assertTrue(waitFor(() -> Host.row(list, "土鸡蛋30枚") != null));
        // On the delivered order the left button opens the logistics page, which loads the
        // tracking steps and the company and number in separate answers.
        Host.row(list, "土鸡蛋30枚").findViewById(R.id.btn_left).performClick();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.order.LogisticsActivity));
        // the company and number come in their own answer, which may follow the tracking steps
        assertTrue(waitFor(() -> Host.text(top().getWindow().getDecorView()).contains("快件已从青岛发出")
                && Host.text(top().getWindow().getDecorView()).contains("SF1000000801")));
        String shown = Host.text(top().getWindow().getDecorView());
        assertTrue(shown, shown.contains("顺丰速运") && shown.contains("SF1000000801") && shown.contains("顺丰速运已收取快件"));

        // the page is left before its answers come: they find it gone
        android.content.Intent track = top().getIntent();
        // Holds the company answer until the page has been left, so it arrives with no page to
        // fill.
        java.util.concurrent.CountDownLatch answer = Host.holdAnswers("OrderSubmit/QueryFedExInformation", server.Store.map("Name", "顺丰速运"));
        Host.start(track);
        Host.back();
        answer.countDown();
        Host.settle(1000);

        // an error page instead of the company and number: the load shows as failed
        Host.server.route("OrderSubmit/QueryFedExInformation", r -> "<html>502 Bad Gateway</html>");
        Host.start(track);
        assertTrue(waitFor(() -> "加载物流信息失败！".equals(Host.alertTitle())));
    }

    @Test
    public void deliveredOrderIsConfirmedFinishedOneDeletedAndTheOrderPageOpens() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.setting_order).performClick();
        assertTrue(waitFor(() -> top() instanceof MyOrderActivity));
        MyOrderActivity orders = (MyOrderActivity) top();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_order_list);
        status(2);
        assertTrue(waitFor(() -> Host.row(list, "土鸡蛋30枚") != null));

        // On the delivered order the right button confirms receipt; the server sets "005", and the
        // order leaves the in-progress tab.
        Host.row(list, "土鸡蛋30枚").findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(waitFor(() -> "005".equals(Host.server.store.find("orders", "ID", 801).get("OrderStatus").getAsString())
                && Host.row(list, "土鸡蛋30枚") == null));

        status(3);
        assertTrue(waitFor(() -> Host.row(list, "土鸡蛋30枚") != null && Host.row(list, "衬衫干洗") != null));
        // A tap on the swipe content asks to delete. Confirming marks order 802 Hidden on the
        // server rather than removing it.
        Host.row(list, "衬衫干洗").findViewById(R.id.swipe_content).performClick();
        assertEquals("是否删除订单", Host.alertTitle());
        Host.confirmAlert();
        assertTrue(waitFor(() -> Host.server.store.find("orders", "ID", 802).has("Hidden")));

        // Tapping the item opens the group order page for that order; its share buttons then end
        // in the cancelled-share toast.
        Host.row(list, "土鸡蛋30枚").findViewById(R.id.item_content).performClick();
        assertTrue(waitFor(() -> top() instanceof MyPintuanActivity));
        assertTrue(waitFor(() -> Host.text(top().getWindow().getDecorView()).contains("土鸡蛋30枚")));
        top().findViewById(R.id.iv_share_show).performClick();
        top().findViewById(R.id.iv_share_wx).performClick();
        Host.idle();
        assertEquals("分享取消了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // no share client here
    }
}
