/*
 * Runs the ordered-service journeys, which are laundry, appliance repair, phone repair and
 * whole-house service, through order submission, packet choice and payment, plus the address book.
 * Shared helpers chain in a fixed order: `laundry` or `onlyGood` reaches a detail screen through
 * `loaded`, its order button opens `SubmitOrderActivity`, `withAddress` fills the address from the
 * one-entry address book, and `paysWhatTheOrderShouldCost` checks the payment screen after a
 * successful save. Assertions compare what the screens show with the order `Host.lastOrder()`
 * returns from the in-memory server. The address chosen in one order remains the common address
 * for the next order in the same test.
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

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.PhoneRepair.BrandReferActivity;
import com.melvano.wyEhome.ui.main.PhoneRepair.PhoneBrandActivity;
import com.melvano.wyEhome.ui.main.appliance.ApplianceBrandActivity;
import com.melvano.wyEhome.ui.main.appliance.ApplianceCategoryActivity;
import com.melvano.wyEhome.ui.main.order.SubmitOrderActivity;
import com.melvano.wyEhome.ui.main.profile.address.AddAddressActivity;
import com.melvano.wyEhome.ui.main.profile.address.MyAddressActivity;
import com.melvano.wyEhome.ui.main.profile.address.SearchAddressActivity;
import com.melvano.wyEhome.ui.main.redpacket.UsePacketActivity;
import com.melvano.wyEhome.ui.main.washing.WashDetailActivity;
import com.melvano.wyEhome.ui.main.washing.WashingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25 laundry, J26 appliance services, J27 phone repair, J29 payment, J40 addresses, red packet at checkout. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /** Takes the order's address from the address book. */
    private static SubmitOrderActivity withAddress() {
        // Must be called while the order screen is opening, after the order button has been
        // clicked.
        assertTrue(waitFor(() -> top() instanceof SubmitOrderActivity));
        SubmitOrderActivity submit = (SubmitOrderActivity) top();
        // The order screen shows one of two address rows depending on the service, and whichever
        // is visible is clicked.
        submit.findViewById(submit.findViewById(R.id.rl_ps).isShown() ? R.id.rl_ps : R.id.common_rl).performClick();
        // The address book must hold exactly one entry for this helper's row 0 to be the seeded
        // address.
        assertTrue(waitFor(() -> top() instanceof MyAddressActivity && Host.rows((ListView) top().findViewById(R.id.lv_address)) == 1));
        clickItem((ListView) top().findViewById(R.id.lv_address), 0);
        // Picking an address closes the book and returns to the same order screen instance.
        assertTrue(waitFor(() -> top() == submit));
        return submit;
    }

    /** The detail page that opened, its page loaded and its order button shown. */
    private static WashDetailActivity loaded() {
        assertTrue(waitFor(() -> top() instanceof WashDetailActivity));
        WashDetailActivity detail = (WashDetailActivity) top();
        // The web page load is completed by hand, and only after that does the order button
        // appear.
        Host.pageFinished((WebView) detail.findViewById(R.id.webview));
        assertTrue(waitFor(() -> detail.findViewById(R.id.btn_sign_up).isShown()));
        return detail;
    }

    /** Opens the only good of an appliance or house service; answers its loaded detail page. */
    private static WashDetailActivity onlyGood(MainActivity main, String service) {
        Host.service(main, service);
        // The category list is expected to hold a single good, so row 0 is always the one opened.
        assertTrue(waitFor(() -> top() instanceof ApplianceCategoryActivity && Host.rows((ListView) top().findViewById(R.id.lv_goods)) == 1));
        clickItem((ListView) top().findViewById(R.id.lv_goods), 0);
        return loaded();
    }

    /** Opens the laundry order screen for a good of the list. */
    private static SubmitOrderActivity laundry(MainActivity main, int good) {
        Host.service(main, "上门洗衣");
        // The laundry list holds two goods, so `good` can only be 0 or 1.
        assertTrue(waitFor(() -> top() instanceof WashingListActivity && Host.rows((ListView) top().findViewById(R.id.washing_listview)) == 2));
        clickItem((ListView) top().findViewById(R.id.washing_listview), good);
        WashDetailActivity detail = loaded();
        // Good 1 is the down-jacket wash and good 0 the shirt dry-clean, checked against the
        // loaded page URL.
        assertTrue(String.valueOf(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl()).contains(good == 1 ? "羽绒服清洗" : "衬衫干洗"));
        detail.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(waitFor(() -> top() instanceof SubmitOrderActivity));
        return (SubmitOrderActivity) top();
    }

    /** The saved order's alert is confirmed: the payment screen asks for what the order sent as ShouldMoney. */
    private static void paysWhatTheOrderShouldCost() {
        assertTrue(waitFor(() -> "下单成功".equals(alertTitle())));
        confirmAlert();
        assertTrue(waitFor(() -> top() instanceof PayActivity));
        // The total shows "¥" followed by the float's text, so a ShouldMoney of 40 displays as
        // "¥40.0".
        assertEquals("¥" + Host.lastOrder().get("ShouldMoney").getAsFloat(), Host.text(top().findViewById(R.id.tv_total)).trim());
    }

    @Test
    public void submitWithoutAnAddressIsRefused() {
        // The second seeded account has no address, so submitting is stopped on the client and no
        // order reaches the store.
        SubmitOrderActivity submit = laundry(Host.loginAs("13800000002"), 0);
        submit.findViewById(R.id.submit_order).performClick();
        assertEquals("请填写常用地址", alertTitle());
        assertEquals(0, Host.server.store.count("orders", "phone", "13800000002"));
    }

    @Test
    public void laundryOrderTakesTheBestPacketAndEndsUnpaid() {
        laundry(Host.loginAs("13800000001"), 1);
        SubmitOrderActivity submit = withAddress();
        // The shown sum already has the best packet applied, since it is 40.0 here against 45.0
        // without a packet below.
        assertTrue(waitFor(() -> "￥40.0".equals(Host.text(submit.findViewById(R.id.tv_sum)).trim())));
        ((EditText) submit.findViewById(R.id.et_comment)).setText("下午取件");
        submit.findViewById(R.id.submit_order).performClick();
        paysWhatTheOrderShouldCost();
        top().findViewById(R.id.rl_wetchpay).performClick();
        top().findViewById(R.id.submit_order).performClick();
        // WeChat payment stops at the missing-client alert, so the order stays in the
        // awaiting-payment status checked below.
        assertEquals("请安装微信", alertTitle());

        JsonObject order = Host.lastOrder();
        assertEquals("羽绒服清洗", order.get("GoodsName").getAsString());
        assertEquals("下午取件", order.get("REMARK").getAsString());
        assertEquals("1号楼1单元101", order.get("AddressDetail").getAsString());
        assertEquals(40.0, order.get("ShouldMoney").getAsDouble(), 0.001);
        assertEquals("待付款", order.get("OrderStatusName").getAsString());
    }

    @Test
    public void packetIsChosenByHandAndTheTotalFollowsTheLastPick() {
        // the seed's laundry packet and the daily one given at login
        laundry(Host.loginAs("13800000001"), 1);
        SubmitOrderActivity submit = withAddress();
        assertTrue(waitFor(() -> "￥40.0".equals(Host.text(submit.findViewById(R.id.tv_sum)).trim())));
        submit.findViewById(R.id.coupon_rel).performClick();
        assertTrue(waitFor(() -> top() instanceof UsePacketActivity && Host.rows((ListView) top().findViewById(R.id.lv_use_packet)) == 2));
        ((CheckBox) top().findViewById(R.id.cb_not_rpt)).setChecked(true);
        top().findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> top() == submit));
        assertEquals("￥45.0", Host.text(submit.findViewById(R.id.tv_sum)).trim());

        submit.findViewById(R.id.coupon_rel).performClick();
        assertTrue(waitFor(() -> top() instanceof UsePacketActivity && Host.rows((ListView) top().findViewById(R.id.lv_use_packet)) == 2));
        ListView packets = (ListView) top().findViewById(R.id.lv_use_packet);
        // Row 1 is picked by clicking its built view; this is the packet with ID "31", and it
        // brings the sum back to 40.0.
        packets.getAdapter().getView(1, null, packets).performClick();
        top().findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> top() == submit));
        assertEquals("￥40.0", Host.text(submit.findViewById(R.id.tv_sum)).trim());
        submit.findViewById(R.id.submit_order).performClick();
        assertTrue(waitFor(() -> "下单成功".equals(alertTitle())));
        assertEquals(40.0, Host.lastOrder().get("ShouldMoney").getAsDouble(), 0.001);
        // The order records the last packet picked, not the one chosen automatically at first.
        assertEquals("31", Host.lastOrder().get("Rptfu_ID").getAsString());
    }

    @Test
    public void applianceRepairTakesABrandAndPhoneRepairNeedsTheModel() {
        MainActivity main = Host.loginAs("13800000001");
        WashDetailActivity detail = onlyGood(main, "家电维修");
        detail.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(waitFor(() -> top() instanceof ApplianceBrandActivity));
        RecyclerView brands = (RecyclerView) top().findViewById(R.id.recycle_brand);
        // Brand row 1 needs its view holder bound before it can be clicked.
        assertTrue(waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() == 2 && brands.findViewHolderForAdapterPosition(1) != null));
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        SubmitOrderActivity submit = withAddress();
        // The order content joins the service name and the chosen brand with a comma.
        assertEquals("空调维修,美的", Host.text(submit.findViewById(R.id.tv_order_content)).trim());
        // the seed's appliance packet is taken off
        assertTrue(waitFor(() -> "￥45.0".equals(Host.text(submit.findViewById(R.id.tv_sum)).trim())));
        submit.findViewById(R.id.submit_order).performClick();
        paysWhatTheOrderShouldCost();
        assertEquals(45.0, Host.lastOrder().get("ShouldMoney").getAsDouble(), 0.001);
        // Brand row 1 is sent with code "2".
        assertEquals("2", Host.lastOrder().get("BrandCode").getAsString());

        Host.backTo(MainActivity.class);
        Host.service(main, "手机维修");
        assertTrue(waitFor(() -> top() instanceof PhoneBrandActivity));
        RecyclerView phones = (RecyclerView) top().findViewById(R.id.recycle_brand);
        assertTrue(waitFor(() -> phones.getAdapter() != null && phones.findViewHolderForAdapterPosition(0) != null));
        phones.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the address chosen for the last order stays the common one
        assertTrue(waitFor(() -> top() instanceof SubmitOrderActivity));
        SubmitOrderActivity phoneOrder = (SubmitOrderActivity) top();
        phoneOrder.findViewById(R.id.tv_mark).performClick();
        assertTrue(waitFor(() -> top() instanceof BrandReferActivity));
        // The model help screen is opened and closed first; it does not fill the model field.
        assertTrue(Host.text(top().findViewById(R.id.tv_version)).contains("本机型号"));
        Host.back();
        phoneOrder.findViewById(R.id.submit_order).performClick();
        // A phone repair cannot be submitted until the model is typed.
        assertEquals("请填写手机型号", alertTitle());
        confirmAlert();
        ((EditText) phoneOrder.findViewById(R.id.et_phone_model)).setText("iPhone 12");
        phoneOrder.findViewById(R.id.submit_order).performClick();
        paysWhatTheOrderShouldCost();
        assertEquals("iPhone 12", Host.lastOrder().get("TypeOfPhone").getAsString());
        assertEquals("MobilePhoneRepair", Host.lastOrder().get("OrderType").getAsString());
    }

    @Test
    public void wholeHouseServiceIsBookedForAPickedDateWithNothingToPayYet() {
        MainActivity main = Host.loginAs("13800000001");
        WashDetailActivity detail = onlyGood(main, "缮屋服务");
        // For this service the order button reads as a booking rather than an order.
        assertEquals("立即预约", Host.text(detail.findViewById(R.id.btn_sign_up)).trim());
        detail.findViewById(R.id.btn_sign_up).performClick();
        SubmitOrderActivity submit = withAddress();
        submit.findViewById(R.id.time_rel).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so index 2 is March and the shown date uses month 3
        // with no zero padding.
        picker.getDatePicker().updateDate(2030, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's result is applied after the looper runs, so the date text is read only
        // after `idle`.
        Host.idle();
        assertEquals("2030-3-5", Host.text(submit.findViewById(R.id.tv_time_goods)).trim());
        submit.findViewById(R.id.submit_order).performClick();
        assertTrue(waitFor(() -> "下单成功".equals(alertTitle())));
        confirmAlert();
        // With nothing to pay, the saved order leads to the order-flow screen instead of payment.
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.profile.MyOrderFlowActivity));
        assertEquals("2030-3-5", Host.lastOrder().get("SubscribeDate").getAsString());
        assertEquals(0.0, Host.lastOrder().get("ShouldMoney").getAsDouble(), 0.001);
    }

    @Test
    public void addressIsAddedWithASearchedPlaceEditedAndDeleted() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.iv_address).performClick();
        assertTrue(waitFor(() -> top() instanceof MyAddressActivity && Host.rows((ListView) top().findViewById(R.id.lv_address)) == 1));
        MyAddressActivity book = (MyAddressActivity) top();
        book.findViewById(R.id.btn_edit_address).performClick();
        assertTrue(waitFor(() -> top() instanceof AddAddressActivity));
        AddAddressActivity add = (AddAddressActivity) top();
        // The title bar's right action, which saves, is called directly; with no name it stops at
        // the name alert.
        add.onRightClick(null);
        assertEquals("请输入姓名", alertTitle());
        confirmAlert();
        ((EditText) add.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000001");
        add.findViewById(R.id.rl_location).performClick();
        assertTrue(waitFor(() -> top() instanceof SearchAddressActivity));
        ((EditText) top().findViewById(R.id.et_search)).setText("海信广场");
        // Typing in the search field triggers a lookup that must return exactly one place.
        assertTrue(waitFor(() -> Host.rows((ListView) top().findViewById(R.id.lv_address)) == 1));
        clickItem((ListView) top().findViewById(R.id.lv_address), 0);
        assertTrue(waitFor(() -> top() == add));
        ((EditText) add.findViewById(R.id.et_address)).setText("2号楼");
        add.onRightClick(null);
        // Saving returns to the same book, which now lists the seeded address and the new one.
        assertTrue(waitFor(() -> top() == book && Host.rows((ListView) book.findViewById(R.id.lv_address)) == 2));
        JsonObject added = Host.server.store.list("addresses").get(1).getAsJsonObject();
        assertTrue(added.get("AddressMain").getAsString().contains("海信广场"));

        // The book's right action is called before the row icons are used, with the edit and
        // delete icons read from adapter view 1, the new address.
        book.onRightClick(null);
        ListView list = (ListView) book.findViewById(R.id.lv_address);
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_edit).performClick();
        assertTrue(waitFor(() -> top() instanceof AddAddressActivity));
        ((EditText) top().findViewById(R.id.et_address)).setText("3号楼");
        ((AddAddressActivity) top()).onRightClick(null);
        assertTrue(waitFor(() -> top() == book));
        // The object taken from the store before the edit is asserted to carry the new detail.
        assertEquals("3号楼", added.get("AddressDetaile").getAsString());

        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delete).performClick();
        confirmAlert();
        // Deleting needs the confirmation, after which only the seeded address remains in the
        // store.
        assertTrue(waitFor(() -> Host.server.store.list("addresses").size() == 1));
    }
}
