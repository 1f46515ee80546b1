/*
 * Robolectric tests walk the home screen's info flows: choosing a city, the bell screen's three
 * tabs with paging, type filtering and detail pages, and the sign-ups for activities and group
 * buys. They check the results in views, in AppSetting, in the HttpTools headers and in the fake
 * server's store. The helpers build on each other. list and rowsOf find a fragment's ListView.
 * messages logs in and selects a tab of ActiveAndMessageActivity. activity uses messages to open
 * one activity's detail and finish its page load. Each test drives taps through Host and waits on
 * conditions before asserting, so the order of steps in each test matters.
 */
package com.melvano.wyEhome.ui.main.home;

import static com.melvano.wyEhome.Host.alertTitle;
import static com.melvano.wyEhome.Host.clickItem;
import static com.melvano.wyEhome.Host.confirmAlert;
import static com.melvano.wyEhome.Host.pageFinished;
import static com.melvano.wyEhome.Host.pullUp;
import static com.melvano.wyEhome.Host.rows;
import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ext.tools.HttpTools;
import com.google.gson.JsonObject;
import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.ui.main.CityPickerActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.profile.CommonNoticeActivity;
import com.melvano.wyEhome.ui.main.profile.MyActiveActivity;
import com.melvano.wyEhome.ui.main.profile.MyActiveDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J13 city, J15 messages and notices, J16 activity sign-up, J17 group-buy sign-up, J18 my activities. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /** The list of the screen's fragment of that class, once it has rows. */
    private static ListView list(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Scans every fragment the support manager holds and takes the first instance of cls whose
        // view exists. A fragment that has not yet built its view is skipped, so the method
        // returns null until the tab has been shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return (ListView) f.getView().findViewById(R.id.lv_active);
        }
        return null;
    }

    private static int rowsOf(FragmentActivity activity, Class<? extends Fragment> cls) {
        ListView list = list(activity, cls);
        // -1 marks a fragment whose view is not there yet. That keeps it apart from an empty list,
        // so a wait on a row count such as 2 or 3 cannot succeed early.
        return list == null ? -1 : rows(list);
    }

    /** Logs in and opens the bell's screen on its tab. */
    private static ActiveAndMessageActivity messages(int tab) {
        // Every test here starts from the same seeded account, so row counts such as 3 messages
        // and 2 activities are fixed by the server's data.
        MainActivity main = Host.loginAs("13800000001");
        // The right button of the home bar opens the bell's screen; the tab is chosen only after
        // that screen is on top.
        main.findViewById(R.id.home_bar_right).performClick();
        waitFor(() -> top() instanceof ActiveAndMessageActivity);
        ActiveAndMessageActivity messages = (ActiveAndMessageActivity) top();
        ((TabLayout) messages.findViewById(R.id.tab_message_flow_layout)).getTabAt(tab).select();
        return messages;
    }

    /** Opens the detail of a row of the activities tab and lets its page load. */
    private static ActiveDetailActivity activity(int row) {
        ActiveAndMessageActivity messages = messages(1);
        // The activities tab shows two rows. In these tests row 0 leads to the group-buy sign-up
        // and row 1 to the activity sign-up.
        waitFor(() -> rowsOf(messages, ActiveFragment.class) == 2);
        clickItem(list(messages, ActiveFragment.class), row);
        waitFor(() -> top() instanceof ActiveDetailActivity);
        ActiveDetailActivity detail = (ActiveDetailActivity) top();
        // Finishing the page load runs the detail's code that pushes its data into the page and
        // shows or hides the sign-up button.
        pageFinished((WebView) detail.findViewById(R.id.webview));
        return detail;
    }

    @Test
    public void cityLabelPicksAnOpenCityAndTheHeaderFollows() {
        MainActivity main = Host.loginAs("13800000001");
        // Waits for the home's hot goods to reach three items, so the home has loaded before the
        // city label is tapped.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.hot_goods_recycle)).getAdapter().getItemCount() == 3);
        main.findViewById(R.id.home_bar_left).performClick();
        assertTrue(waitFor(() -> top() instanceof CityPickerActivity));
        ListView cities = (ListView) top().findViewById(R.id.lv_city);
        // The picker offers two cities. Choosing index 1 must write code "289" both to AppSetting
        // and to the shared CityCode header, so later requests carry it, and then the home bar
        // label shows the city name.
        assertEquals(2, cities.getCount());
        clickItem(cities, 1);
        assertTrue(waitFor(() -> top() == main));
        assertEquals("289", AppSetting.getValueFromAppSetting("city_code"));
        assertEquals("289", HttpTools.headers.get("CityCode"));
        assertTrue(waitFor(() -> "青岛市".equals(((TextView) main.findViewById(R.id.home_bar_left)).getText().toString())));
    }

    @Test
    public void messagesActivitiesAndAllAreListedFilteredPagedAndOpenTheirDetail() throws Exception {
        ActiveAndMessageActivity messages = messages(0);
        assertTrue(waitFor(() -> rowsOf(messages, MessageFragment.class) == 3));
        ((TabLayout) messages.findViewById(R.id.tab_message_flow_layout)).getTabAt(1).select();
        assertTrue(waitFor(() -> rowsOf(messages, ActiveFragment.class) == 2));
        // the next page fails (no network): a later pull asks again and finds no more
        String home = com.melvano.wyEhome.common.VolleyApi.URL_HOME;
        com.melvano.wyEhome.common.VolleyApi.URL_HOME = "http://127.0.0.1:1/mobile/api/";
        pullUp(list(messages, ActiveFragment.class));
        // Gives the failing request time to come back before the working address is restored.
        Host.settle(500);
        com.melvano.wyEhome.common.VolleyApi.URL_HOME = home;
        pullUp(list(messages, ActiveFragment.class));
        // The second pull asks for the same page again and gets no more rows, so the list shows
        // its end-of-data text.
        assertTrue(waitFor(() -> Host.text(list(messages, ActiveFragment.class)).contains("All the data has been loaded")));
        ((TabLayout) messages.findViewById(R.id.tab_message_flow_layout)).getTabAt(2).select();
        assertTrue(waitFor(() -> rowsOf(messages, AllFragment.class) == 3));
        pullUp(list(messages, AllFragment.class));
        // A pull on the all tab appends the next page, so the rows go from 3 to 5.
        assertTrue(waitFor(() -> rowsOf(messages, AllFragment.class) == 5));

        // The type filter's popup belongs to the activity and is expected to be open by now. Its
        // ListView holds the message types.
        assertTrue(waitFor(() -> messages.popupWindow != null && messages.popupWindow.isShowing()));
        ListView types = messages.popupWindow.getListView();
        Host.settle(1500); // the pull header closes (1 s at least) before the user picks a type
        // Type 0 narrows the list to one row and also renames tab 2 to that type's name, as the
        // next assertion checks.
        types.performItemClick(types, 0, 0);
        assertTrue(waitFor(() -> rowsOf(messages, AllFragment.class) == 1));
        assertEquals("物业通知", ((TabLayout) messages.findViewById(R.id.tab_message_flow_layout)).getTabAt(2).getText().toString());

        clickItem(list(messages, AllFragment.class), 0);
        assertTrue(waitFor(() -> top() instanceof ActiveDetailActivity));
        ActiveDetailActivity detail = (ActiveDetailActivity) top();
        WebView page = (WebView) detail.findViewById(R.id.webview);
        // Message details load a local asset page rather than a remote one. The data reaches it
        // only after the load finishes, as a Jockey trigger named msg-data.
        assertEquals("file:///android_asset/msgDetails.html", shadowOf(page).getLastLoadedUrl());
        String sent = pageFinished(page);
        assertTrue(sent, sent.startsWith("javascript:Jockey.trigger(\"msg-data\"") && sent.contains("停水通知"));
        // Messages have no sign-up, so the button is GONE here; it is VISIBLE for the activity
        // opened in the sign-up test.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_sign_up).getVisibility());
        // The share button ends in the cancelled-share toast, because nothing in this environment
        // handles the share.
        detail.findViewById(R.id.fab1).performClick();
        Host.idle();
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsThatComeAfterTheListsAreLeftAreDropped() {
        ActiveAndMessageActivity messages = messages(0);
        waitFor(() -> rowsOf(messages, MessageFragment.class) == 3);
        // The latch keeps the server's answer to the detail request back until it is counted down;
        // the empty list is the answer that will be sent.
        java.util.concurrent.CountDownLatch answer = Host.holdAnswers("HomePage/GetPRO_FUNC_MESSAGEByIdV400", new java.util.ArrayList<>());
        clickItem(list(messages, MessageFragment.class), 0);
        ((TabLayout) messages.findViewById(R.id.tab_message_flow_layout)).getTabAt(1).select();
        waitFor(() -> rowsOf(messages, ActiveFragment.class) == 2);
        clickItem(list(messages, ActiveFragment.class), 0);
        // Going back destroys the message screen while its detail request is still unanswered.
        Host.back();
        assertTrue(messages.isDestroyed());
        // Releases the held answer only after the screen is gone. The test passes if the late
        // answer opens nothing and MainActivity stays on top.
        answer.countDown();
        Host.settle(1000);
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void activitySignUpIsStoredOnceAndListedInMyActivities() {
        ActiveDetailActivity detail = activity(1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_sign_up).getVisibility());
        detail.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(waitFor(() -> top() instanceof ActSignUpActivity));
        ActSignUpActivity signUp = (ActSignUpActivity) top();
        // The checks run in order: first a participant count is required, then a non-empty name.
        // Nothing reaches the signups store until both pass.
        signUp.findViewById(R.id.btn_next).performClick();
        assertEquals("请添加参与人数", alertTitle());
        confirmAlert();
        signUp.findViewById(R.id.btn_add).performClick();
        // Two taps on add give the participant count 2 that the stored record must show.
        signUp.findViewById(R.id.btn_add).performClick();
        ((EditText) signUp.findViewById(R.id.et_name)).setText("");
        signUp.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入姓名", alertTitle());
        confirmAlert();
        assertEquals(0, Host.server.store.list("signups").size());

        ((EditText) signUp.findViewById(R.id.et_name)).setText("张三");
        signUp.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> "报名成功".equals(alertTitle())));
        confirmAlert();
        assertTrue(waitFor(() -> top() == detail));
        JsonObject stored = Host.server.store.list("signups").get(0).getAsJsonObject();
        assertEquals("张三", stored.get("RegistrationOwner").getAsString());
        assertEquals(2, stored.get("ParticipateNum").getAsInt());
        // A second tap on the same activity is refused with the once-only alert, since the sign-up
        // is now stored.
        detail.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("本活动只限参加1次哦", alertTitle());

        MainActivity main = Host.backTo(MainActivity.class);
        // Tab 3 is the personal tab; its ll_wdhd entry opens the user's activities, which now hold
        // the one sign-up.
        Host.tab(main, 3);
        main.findViewById(R.id.ll_wdhd).performClick();
        assertTrue(waitFor(() -> top() instanceof MyActiveActivity));
        MyActiveActivity mine = (MyActiveActivity) top();
        assertTrue(waitFor(() -> rowsOf(mine, com.melvano.wyEhome.ui.main.profile.MyActiveFragment.class) == 1));
        clickItem(list(mine, com.melvano.wyEhome.ui.main.profile.MyActiveFragment.class), 0);
        assertTrue(waitFor(() -> top() instanceof MyActiveDetailActivity));
        WebView page = (WebView) top().findViewById(R.id.webview);
        pageFinished(page);
        // The detail page's URL carries the name given at sign-up.
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("张三")));
    }

    @Test
    public void groupBuySignUpStoresTheChosenQuantities() {
        ActiveDetailActivity detail = activity(0);
        detail.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(waitFor(() -> top() instanceof GroupBuyActivity));
        GroupBuyActivity groupBuy = (GroupBuyActivity) top();
        ListView goods = (ListView) groupBuy.findViewById(R.id.lv_group_buy);
        assertTrue(waitFor(() -> rows(goods) == 2));
        // The adapter builds a row for position 0 on demand, and its add button changes that
        // good's quantity in the adapter.
        View first = goods.getAdapter().getView(0, null, goods);
        // Six taps on the first good: the sixth passes the five-per-person limit, so the alert
        // shows and the quantity stays at 5.
        for (int i = 0; i < 6; i++) first.findViewById(R.id.btn_add).performClick();
        assertEquals("商品限购5份/人", alertTitle());
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_add).performClick();
        ((EditText) groupBuy.findViewById(R.id.et_name)).setText("");
        groupBuy.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入姓名", alertTitle());
        confirmAlert();

        ((EditText) groupBuy.findViewById(R.id.et_name)).setText("李四");
        groupBuy.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> "报名成功".equals(alertTitle())));
        confirmAlert();
        assertTrue(waitFor(() -> top() == detail));
        JsonObject stored = Host.server.store.list("signups").get(0).getAsJsonObject();
        // Goods are stored as a JSON array in list order, with quantities as strings: 5 for the
        // capped first good and 1 for the second.
        assertEquals("[{\"FGName\":\"赣南脐橙5斤\",\"RegistrationGoodsID\":\"F1\",\"RegistrationGoodsNum\":\"5\"},"
                + "{\"FGName\":\"烟台苹果5斤\",\"RegistrationGoodsID\":\"F2\",\"RegistrationGoodsNum\":\"1\"}]", stored.get("Goods").toString());
    }

    @Test
    public void noticesOfThePersonalTabListTheCommunitysNotices() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        // The notices entry of the personal tab opens CommonNoticeActivity, which lists through an
        // AllFragment, so the same list helpers apply.
        main.findViewById(R.id.setting_note).performClick();
        assertTrue(waitFor(() -> top() instanceof CommonNoticeActivity));
        CommonNoticeActivity notices = (CommonNoticeActivity) top();
        assertTrue(waitFor(() -> rowsOf(notices, AllFragment.class) == 1));
        // Builds row 0 from the adapter with no parent, only to read its texts.
        ViewGroup row = (ViewGroup) list(notices, AllFragment.class).getAdapter().getView(0, null, null);
        assertTrue(Host.text(row).contains("电梯年检公告"));
    }
}
