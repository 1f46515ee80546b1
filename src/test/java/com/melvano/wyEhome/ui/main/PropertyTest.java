/*
 * Runs the property-service journeys end to end against the in-memory server behind `Host`: repair
 * reports, complaints, fee bills with their payment and history, and the phone book. A test drives
 * screens by clicking views and filling fields, waits with `waitFor` for the next activity or
 * alert, and then checks what the server stored through `Host.server.store`. Alerts must be
 * dismissed with `confirmAlert` before the next step, because each flow raises one per validation
 * or result. `Host.photos(n)` is called before login so the photo picker returns that many images.
 */
package com.melvano.wyEhome.ui.main;

import static com.melvano.wyEhome.Host.alertTitle;
import static com.melvano.wyEhome.Host.clickItem;
import static com.melvano.wyEhome.Host.confirmAlert;
import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.phone.PhoneAdapter;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.advice.AdviceDesActivity;
import com.melvano.wyEhome.ui.main.advice.AdviceListActivity;
import com.melvano.wyEhome.ui.main.advice.WriteAdviceActivity;
import com.melvano.wyEhome.ui.main.onlinepay.PayFeeDetailActivity;
import com.melvano.wyEhome.ui.main.onlinepay.PayServeListActivity;
import com.melvano.wyEhome.ui.main.payfee.PayFeeActivity;
import com.melvano.wyEhome.ui.main.repair.RepairActivity;
import com.melvano.wyEhome.ui.main.repair.RepairFlowActivity;
import com.melvano.wyEhome.ui.main.repair.RepairListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J19 report a repair, J20 my repairs and cancel, J21 complaints, J22 fees, J23 fee history, J24 phone book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropertyTest {

    /**
     * Fills an `EditText` found by id on the given activity; a wrong id fails with a cast or null
     * error.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void repairIsReportedWithPhotosListedAndCancelledOnce() throws Exception {
        // Two photos are queued before any screen opens, so one pick returns both and the stored
        // repair lists two picture URLs.
        Host.photos(2);
        MainActivity main = Host.loginAs("13800000001");
        Host.service(main, "物业报修");
        assertTrue(waitFor(() -> top() instanceof RepairActivity));
        RepairActivity repair = (RepairActivity) top();
        // An empty form is submitted first to show that the description is required before
        // anything is sent.
        repair.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写描述的内容", alertTitle());
        confirmAlert();
        Host.pick(repair.findViewById(R.id.iv_photo));
        type(repair, R.id.et_comment, "厨房水管漏水");
        type(repair, R.id.et_name, "张三");
        type(repair, R.id.et_phone, "13800000001");
        repair.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> "提交成功，我们会尽快安排维修".equals(alertTitle())));
        confirmAlert();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.home.AllServiceActivity));
        // The first stored repair is taken as this test's report, since the server store holds
        // none before this test.
        JsonObject stored = Host.server.store.list("repairs").get(0).getAsJsonObject();
        assertEquals("厨房水管漏水", stored.get("REPAIRCONTENT").getAsString());
        assertEquals("张三", stored.get("Owner").getAsString());
        assertEquals(2, stored.getAsJsonArray("PicUrlList").size());

        Host.backTo(MainActivity.class);
        Host.tab(main, 3);
        main.findViewById(R.id.setting_repair).performClick();
        assertTrue(waitFor(() -> top() instanceof RepairListActivity));
        ListView list = (ListView) top().findViewById(R.id.lv_repair);
        assertTrue(waitFor(() -> Host.rows(list) == 1));
        clickItem(list, 0);
        // The cancel button becomes visible only once the repair's detail has loaded, which is why
        // both conditions are polled together.
        assertTrue(waitFor(() -> top() instanceof RepairFlowActivity && top().findViewById(R.id.btn_next).getVisibility() == View.VISIBLE));
        RepairFlowActivity flow = (RepairFlowActivity) top();
        // Two image children match the two photos sent with the report.
        assertTrue(waitFor(() -> ((android.view.ViewGroup) flow.findViewById(R.id.recycle_img)).getChildCount() == 2
                && Host.text(flow.findViewById(R.id.tv_content)).contains("厨房水管漏水")));
        flow.findViewById(R.id.btn_next).performClick();
        confirmAlert();
        assertTrue(waitFor(() -> "取消成功".equals(alertTitle())));
        confirmAlert();
        // the screen still offers cancel; the server refuses a second one
        flow.findViewById(R.id.btn_next).performClick();
        confirmAlert();
        assertTrue(waitFor(() -> "该报修已受理或已取消，不能取消".equals(alertTitle())));
        confirmAlert();

        Host.backTo(RepairListActivity.class);
        clickItem(list, 0);
        // `top() != flow` makes sure a fresh detail screen was opened, so its steps reflect the
        // cancelled state from the server.
        assertTrue(waitFor(() -> top() instanceof RepairFlowActivity && top() != flow && Host.text(top().findViewById(R.id.steps_view)).contains("已取消")));
        // After cancellation the reopened screen hides the cancel button.
        assertEquals(View.GONE, top().findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void complaintIsWrittenWithAPhotoListedAndShown() throws Exception {
        // One photo is queued so the complaint carries a single picture.
        Host.photos(1);
        MainActivity main = Host.loginAs("13800000001");
        Host.service(main, "投诉建议");
        assertTrue(waitFor(() -> top() instanceof WriteAdviceActivity));
        WriteAdviceActivity write = (WriteAdviceActivity) top();
        write.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写描述的内容", alertTitle());
        confirmAlert();
        ((android.widget.RadioButton) write.findViewById(R.id.complain)).setChecked(true);
        type(write, R.id.et_comment, "晚上广场舞太吵");
        Host.pick(write.findViewById(R.id.iv_photo));
        write.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> "提交成功".equals(alertTitle())));
        confirmAlert();

        Host.backTo(MainActivity.class);
        Host.tab(main, 3);
        main.findViewById(R.id.setting_complain).performClick();
        assertTrue(waitFor(() -> top() instanceof AdviceListActivity));
        ListView list = (ListView) top().findViewById(R.id.lv_advice);
        assertTrue(waitFor(() -> Host.rows(list) == 1));
        clickItem(list, 0);
        assertTrue(waitFor(() -> top() instanceof AdviceDesActivity && Host.text(top().findViewById(R.id.tv_content)).contains("晚上广场舞太吵")));
        assertTrue(Host.text(top().findViewById(R.id.tv_type)).contains("投诉"));
        // The image count is accepted from either the child views or the adapter, since the
        // adapter may not have laid out its row yet.
        assertTrue(waitFor(() -> ((android.view.ViewGroup) top().findViewById(R.id.recycle_img)).getChildCount() == 1
                || ((RecyclerView) top().findViewById(R.id.recycle_img)).getAdapter().getItemCount() == 1));
    }

    @Test
    public void feeBillNeedsTheOwnersPhoneAndStaysUntilItsOrderIsPaid() {
        MainActivity main = Host.loginAs("13800000001");
        Host.service(main, "在线缴费");
        assertTrue(waitFor(() -> top() instanceof PayServeListActivity));
        RecyclerView kinds = (RecyclerView) top().findViewById(R.id.recycle_pay);
        // The view holder is awaited too, because clicking row 0 needs it bound.
        assertTrue(waitFor(() -> kinds.getAdapter().getItemCount() == 2 && kinds.findViewHolderForAdapterPosition(0) != null));
        // the bill fails to load (no network): its loading dialog closes, and a tap on the empty view loads it again
        String home = com.melvano.wyEhome.common.VolleyApi.URL_HOME;
        // Pointing the API at an unreachable local port makes the bill request fail at once.
        com.melvano.wyEhome.common.VolleyApi.URL_HOME = "http://127.0.0.1:1/mobile/api/";
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> top() instanceof PayFeeDetailActivity));
        PayFeeDetailActivity bill = (PayFeeDetailActivity) top();
        // The empty view shows and the latest dialog, the loading one, is closed after the
        // failure.
        assertTrue(waitFor(() -> bill.findViewById(R.id.empty_data).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing()));
        // The original URL is put back before the empty view's button is tapped, so the reload
        // reaches the test server.
        com.melvano.wyEhome.common.VolleyApi.URL_HOME = home;
        bill.findViewById(R.id.btn_empty).performClick();
        // The bill shows only part of the owner's phone, and the field below asks for the rest:
        // the login number ends in 0001, so "0002" is refused and "0001" passes.
        assertTrue(waitFor(() -> Host.text(bill.findViewById(R.id.tv_phone)).contains("138 0000")));
        assertEquals("720.00", Host.text(bill.findViewById(R.id.tv_money)).trim());
        type(bill, R.id.et_phone, "0002");
        bill.findViewById(R.id.btn_next).performClick();
        assertEquals("输入的电话号码有误", alertTitle());
        confirmAlert();
        type(bill, R.id.et_phone, "0001");
        // a bill that is gone when it is paid: the server's refusal shows, and no payment opens
        JsonObject gone = Host.server.store.find("bills", "PATYNOTICEID", "N0101-001");
        Host.server.store.list("bills").remove(gone);
        bill.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> "账单不存在".equals(alertTitle())));
        confirmAlert();
        // After the refusal no payment screen opened, so the bill screen is still on top.
        assertTrue(top() == bill);
        Host.server.store.list("bills").add(gone);
        bill.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> top() instanceof PayActivity));
        top().findViewById(R.id.rl_wetchpay).performClick();
        top().findViewById(R.id.submit_order).performClick();
        // The WeChat payment path stops at the missing-client alert, but the order is already
        // created by then.
        assertEquals("请安装微信", alertTitle());
        confirmAlert();
        JsonObject order = Host.lastOrder("feeOrders");
        // The stored order amount equals the bill's 720.00.
        assertEquals(720.0, order.get("PaymentAmount").getAsDouble(), 0.001);

        // 通联: its page, then the payment assistant gets the order's data and answers cancelled
        PayActivity pay = (PayActivity) top();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_tonglian_pay).getVisibility());
        pay.findViewById(R.id.tv_tonglian_about).performClick();
        assertTrue(waitFor(() -> top() instanceof ActionDetailActivity));
        // The 通联 info link opens a web page whose URL carries the introduction source.
        assertTrue(shadowOf((WebView) top().findViewById(R.id.webview)).getLastLoadedUrl().contains("source=TLIntroduction"));
        Host.back();
        pay.findViewById(R.id.rl_tonglian_pay).performClick();
        pay.findViewById(R.id.submit_order).performClick();
        // The payment assistant is launched for a result; its intent's payData is read before the
        // cancelled answer comes back.
        String payData = shadowOf(pay).peekNextStartedActivityForResult().intent.getStringExtra("payData");
        // The amount is sent in hundredths of the unit: 720.00 × 100 = 72000, as a string.
        assertTrue(payData, payData.contains("\"orderNo\":\"" + order.get("OutTradeNo").getAsString() + "\"") && payData.contains("\"orderAmount\":\"72000\""));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "支付失败！".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString())));
        // A cancelled payment leaves the order unpaid, which is why the bill is offered again
        // below.
        assertEquals(false, order.get("Paid").getAsBoolean());

        // the unpaid bill is offered again; the history lists the seed's paid order only
        Host.backTo(PayServeListActivity.class);
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> top() instanceof PayFeeDetailActivity && "720.00".equals(Host.text(top().findViewById(R.id.tv_money)).trim())));
        Host.backTo(MainActivity.class);
        Host.tab(main, 3);
        main.findViewById(R.id.setting_payment).performClick();
        assertTrue(waitFor(() -> top() instanceof PayFeeActivity));
        ListView history = (ListView) top().findViewById(R.id.lv_pay_fee);
        assertTrue(waitFor(() -> Host.rows(history) == 1));
        // History row 0 is built from the adapter and matched on the seed order's date, proving
        // the unpaid order is not listed.
        assertTrue(Host.text(history.getAdapter().getView(0, null, history)).contains("2026-10-08"));
    }

    @Test
    public void phoneBookListsTheNumbersBySectionAndAsksToCall() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.contact_phone).performClick();
        assertTrue(waitFor(() -> top() instanceof PhoneActivity));
        assertTrue(waitFor(() -> Host.text(top().getWindow().getDecorView()).contains("阳光社区居委会")));
        ListView list = (ListView) top().findViewById(R.id.lv_phone);
        PhoneAdapter phones = (PhoneAdapter) list.getAdapter();
        // Section 0, item 0 is the first entry; its text's first line is the section name.
        assertEquals("物业服务中心", Host.text(phones.getItemView(0, 0, null, list)).split("\n")[0]);
        // The call permission is granted beforehand so the call can go ahead without a permission
        // prompt.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        phones.getItemView(1, 0, null, list).performClick();
        // The right button of the confirmation dialog starts the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.idle();
        // The started external intent carries the tel: URI of section 1's first number.
        assertEquals("tel:0532-88881111", Host.external.getDataString());
    }
}
