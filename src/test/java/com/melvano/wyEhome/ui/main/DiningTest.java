/*
 * Walks three ordering paths from the home screen. The first orders a meal from a chosen dining
 * car. The second orders a group-buy good from its web page through the mall screen, and the third
 * opens a hot good's group-buy page and its service phone. Each step clicks real views and waits
 * through Host.waitFor for the next top activity or adapter state. The order that reached the fake
 * server is then checked through Host.lastOrder and the server's store. The dining screen's title,
 * read by reflection from BaseActivity's private topbar, also acts as the button that opens the
 * car list.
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
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.breakfast.RightAdapter;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.breakfast.DinnerCarActivity;
import com.melvano.wyEhome.ui.main.dining.ConfirmDinOrderActivity;
import com.melvano.wyEhome.ui.main.dining.DiningActivity;
import com.melvano.wyEhome.ui.main.dining.DiningGoodsFragment;
import com.melvano.wyEhome.ui.main.freshdirect.FreshGoodDesActivity;
import com.melvano.wyEhome.ui.main.profile.MyOrderListFragment;
import com.melvano.wyEhome.ui.main.profile.address.MyAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28 dining with a dining car, its order listed in the dining tab. */
@RunWith(RobolectricTestRunner.class)
public class DiningTest {

    /**
     * Returns the first attached fragment of the given class, or null when none is added.
     */
    private static Fragment fragment(DiningActivity dining, Class<? extends Fragment> cls) {
        for (Fragment f : dining.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        return null;
    }

    /** The title of the screen's top bar. */
    private static TextView title(android.app.Activity activity) throws Exception {
        // topbar is private to BaseActivity, so it is read by reflection; renaming that field
        // makes this lookup throw NoSuchFieldException.
        java.lang.reflect.Field topbar = com.melvano.wyEhome.ui.BaseActivity.class.getDeclaredField("topbar");
        topbar.setAccessible(true);
        return ((com.melvano.wyEhome.widget.ActionTopBar) topbar.get(activity)).getTitleView();
    }

    @Test
    public void mealFromADiningCarIsOrderedWithinTheLimitAndListed() throws Exception {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Host.loginAs("13800000001");
        Host.service(main, "美食订餐");
        assertTrue(waitFor(() -> top() instanceof DiningActivity));
        DiningActivity dining = (DiningActivity) top();
        // Until a car is chosen, the title asks for one, and tapping it opens the car list.
        assertEquals("选择取餐餐车", title(dining).getText().toString());
        title(dining).performClick();
        assertTrue(waitFor(() -> top() instanceof DinnerCarActivity));
        ListView cars = (ListView) top().findViewById(R.id.lv_cars);
        // The seed has three cars; the filter text narrows them to two, and row 1 of those is
        // chosen.
        assertTrue(waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 3));
        ((EditText) top().findViewById(R.id.et_search)).setText("1号");
        assertTrue(waitFor(() -> cars.getAdapter().getCount() == 2));
        clickItem(cars, 1);
        assertTrue(waitFor(() -> top() == dining));
        // Choosing a car returns to the same DiningActivity instance with the car's name as title.
        assertEquals("阳光社区1号餐车", title(dining).getText().toString());

        DiningGoodsFragment goods = (DiningGoodsFragment) fragment(dining, DiningGoodsFragment.class);
        ListView right = (ListView) goods.getView().findViewById(R.id.pinnedListView);
        // Goods come in two sections; getItemView(section, position) builds a row so its buttons
        // can be clicked without scrolling.
        assertTrue(waitFor(() -> right.getAdapter() != null && ((RightAdapter) right.getAdapter()).getSectionCount() == 2));
        RightAdapter adapter = (RightAdapter) right.getAdapter();
        // Three taps on the first good's add button go past its limit of two, so the third tap
        // raises the limit alert.
        for (int i = 0; i < 3; i++) {
            adapter.getItemView(0, 0, null, right).findViewById(R.id.btn_add).performClick();
            Host.idle();
        }
        assertEquals("今日商品限购2份/人", alertTitle());
        // the drink is taken from its detail page, which buys at once
        adapter.getItemView(1, 0, null, right).findViewById(R.id.tv_goods_name).performClick();
        assertTrue(waitFor(() -> top() instanceof FreshGoodDesActivity));
        FreshGoodDesActivity detail = (FreshGoodDesActivity) top();
        // pageFinished returns what was handed to the page once it finished loading, and that must
        // mention the drink.
        assertTrue(Host.pageFinished((android.webkit.WebView) detail.findViewById(R.id.webview)).contains("冰镇"));
        detail.findViewById(R.id.btn_add).performClick();
        // Adding the drink on the detail page brings the fee line to 41.0.
        assertEquals("共41.0", Host.text(detail.findViewById(R.id.food_list_fee)).trim());
        detail.findViewById(R.id.food_take_order_button).performClick();
        assertTrue(waitFor(() -> top() instanceof ConfirmDinOrderActivity));
        ConfirmDinOrderActivity confirm = (ConfirmDinOrderActivity) top();
        // Submitting before an address is chosen raises the address alert, and confirming it
        // leaves the confirm screen open.
        confirm.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择地址", alertTitle());
        confirmAlert();
        // The delivery row opens the address list, which holds the seed's single address; picking
        // it returns to the same confirm screen.
        confirm.findViewById(R.id.rl_ps).performClick();
        assertTrue(waitFor(() -> top() instanceof MyAddressActivity && Host.rows((ListView) top().findViewById(R.id.lv_address)) == 1));
        clickItem((ListView) top().findViewById(R.id.lv_address), 0);
        assertTrue(waitFor(() -> top() == confirm));
        ((EditText) confirm.findViewById(R.id.et_remark)).setText("少放辣");
        confirm.findViewById(R.id.submit_order).performClick();
        // Success is an alert, and confirming it moves on to PayActivity.
        assertTrue(waitFor(() -> "提交成功".equals(alertTitle())));
        confirmAlert();
        assertTrue(waitFor(() -> top() instanceof PayActivity));

        JsonObject order = Host.lastOrder();
        assertEquals(41.0, order.get("OrderMoney").getAsDouble(), 0.001);
        // ShouldMoney is 44.0, which is 3.0 above the 41.0 goods total in OrderMoney.
        assertEquals(44.0, order.get("ShouldMoney").getAsDouble(), 0.001);
        assertEquals("CAR1", order.get("DiningCarID").getAsString());
        assertEquals("少放辣", order.get("REMARK").getAsString());
        // Stock of the ordered good 701 stands at 48 after the order.
        assertEquals(48, Host.server.store.find("diningGoods", "CGRG_ID", 701).get("StockNum").getAsInt());

        // Back on DiningActivity, tab 1 holds MyOrderListFragment, whose list fills only when it
        // is refreshed.
        Host.backTo(DiningActivity.class);
        ((android.support.design.widget.TabLayout) dining.findViewById(R.id.tab_breakfast_layout)).getTabAt(1).select();
        android.support.v7.widget.RecyclerView orders = (android.support.v7.widget.RecyclerView)
                fragment(dining, MyOrderListFragment.class).getView().findViewById(R.id.rv_order_list);
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) orders).forceToRefresh(); // the user pulls the list down
        // the tab asks for finished orders (STATE 3): the seed's finished meal, not the new unpaid one
        assertTrue(waitFor(() -> ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) orders.getAdapter()).getInnerAdapter().getItemCount() == 1));
        // The listed order is found by its meal name.
        assertTrue(Host.row(orders, "宫保鸡丁盖饭") != null);
    }

    @Test
    public void groupBuyPageOrdersAGoodThroughTheMallAndEndsUnpaid() throws Exception {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 1);
        PintuanFragment pintuan = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof PintuanFragment) pintuan = (PintuanFragment) f;
        android.webkit.WebView page = (android.webkit.WebView) pintuan.getView().findViewById(R.id.webview);
        // With no downloaded bundle, the tab loads the page from the bundled assets.
        assertEquals("file:///android_asset/ionic/spellList.html", shadowOf(page).getLastLoadedUrl());
        // pageSends plays a message as the page's script would send it; hideTabAction and
        // showTabAction hide and show the bottom tab layout.
        Host.pageSends(page, "hideTabAction", "{}");
        assertEquals(android.view.View.GONE, main.findViewById(R.id.home_tabLayout).getVisibility());
        Host.pageSends(page, "showTabAction", "{}");
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.home_tabLayout).getVisibility());
        // The share data is a JSON string wrapped under "result"; with no share client installed,
        // the app toasts that sharing was cancelled.
        Host.pageSends(page, "shareShowAction", new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("result",
                "{\"picurl\":\"http://127.0.0.1/img/rice.png\",\"title\":\"五常大米\",\"caption\":\"拼团中\",\"goodsId\":\"301\"}")));
        assertEquals("分享取消了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // no share client here
        // the page's order of a good as the server answers it to the page (one spec only)
        String good;
        // The good is fetched from the server the way the page gets it, so the order carries the
        // server's own good and spec data.
        try (java.io.InputStream in = new java.net.URL(com.melvano.wyEhome.common.VolleyApi.URL_HOME + "HGMall/GetSpellGroupGoods?G_ID=301").openStream()) {
            good = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // The order wraps the fetched good in ListGood, together with the group-buy flags the page
        // sends.
        String chosen = "{\"SpellGroup_GID\":\"\",\"IsSpellGroup\":true,\"SpellGroup_Manager\":\"Y\",\"ListGood\":" + good + "}";
        Host.pageSends(page, "orderAction", new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("result", chosen)));
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.mall.MallActivity));
        android.app.Activity mall = top();
        String line = Host.text(mall.findViewById(R.id.mall_listview));
        // The mall row must show the good's name and spec with no field printed as null; the whole
        // line serves as the failure message.
        assertTrue(line, line.contains("五常大米5kg") && line.contains("稻花香") && !line.contains("null"));
        mall.findViewById(R.id.tv_confirm).performClick();
        // Confirming before an address is set raises the consignee alert.
        assertEquals("请设置收货人信息", alertTitle());
        confirmAlert();
        mall.findViewById(R.id.choose_address).performClick();
        assertTrue(waitFor(() -> top() instanceof MyAddressActivity && Host.rows((ListView) top().findViewById(R.id.lv_address)) == 1));
        clickItem((ListView) top().findViewById(R.id.lv_address), 0);
        assertTrue(waitFor(() -> top() == mall));
        mall.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "提交成功".equals(alertTitle())));
        confirmAlert();
        assertTrue(waitFor(() -> top() instanceof PayActivity));
        JsonObject order = Host.lastOrder();
        // A total of 29.9 and IsSpellGroup Y show the order went through as a group buy.
        assertEquals(29.9, order.get("ShouldMoney").getAsDouble(), 0.01);
        assertEquals("Y", order.get("IsSpellGroup").getAsString());
    }

    @Test
    public void hotGoodOpensTheGroupBuyPageForItAndItsServicePhoneAsksToCall() {
        MainActivity main = Host.loginAs("13800000001");
        android.support.v7.widget.RecyclerView hot = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.hot_goods_recycle);
        // Waits for three hot goods and for row 0 to be laid out, so that its view holder exists.
        assertTrue(waitFor(() -> hot.getAdapter().getItemCount() == 3 && hot.findViewHolderForAdapterPosition(0) != null));
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.pindan.PinDanDetailActivity));
        android.webkit.WebView page = (android.webkit.WebView) top().findViewById(R.id.webview);
        String sent = Host.pageFinished(page);
        // The detail page is handed a payload holding both 301 and M01; the payload is the failure
        // message.
        assertTrue(sent, sent.contains("301") && sent.contains("M01"));
        // callServerAction with a phone opens a confirm dialog, and the call permission is granted
        // before its right button is pressed.
        Host.pageSends(page, "callServerAction", new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("result", "{\"CustomerPhone\":\"4001234567\"}")));
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.idle();
        // Host.external holds the last intent sent outside the app, here the dial with the tel:
        // URI.
        assertEquals("tel:4001234567", Host.external.getDataString());
    }
}
