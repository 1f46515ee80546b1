/*
 * Covers red packets from three entry points: the floating packet on the main screen, the
 * daily-packet popup shown to a guest at launch, and the my-packets list. That list leads to the
 * expired list, code exchange, the explanation page and a packet's use button. Rows are counted
 * with Host.rows and read with Host.text, and the results of server calls are awaited as alert
 * titles or as new activities on top.
 */
package com.melvano.wyEhome.ui.main.redpacket;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.main.dining.DiningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35 receiving red packets, J36 my packets, expired ones, exchanging a code and using one. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void floatingPacketOpensItsPageWhosePacketOpensTheBusiness() {
        MainActivity main = Host.loginAs("13800000001");
        assertTrue(waitFor(() -> main.findViewById(R.id.image_packet).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.image_packet).performClick();
        assertTrue(waitFor(() -> top() instanceof IonicActivity));
        // The page's message is a JSON object whose "result" is a string holding a second JSON
        // document: Gson turns the one-entry map into {"result":"{\"FuncTypeID\":\"018\",...}"}.
        // That business entry must lead to DiningActivity.
        Host.pageSends((WebView) top().findViewById(R.id.webview), "redPacketAction", new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("result",
                "{\"FuncTypeID\":\"018\",\"FuncTypeName\":\"美食订餐\",\"Type\":\"TemplateA\",\"Descript\":\"美食订餐\",\"UseDiningCarStatus\":\"Y\"}")));
        assertTrue(waitFor(() -> top() instanceof DiningActivity));
    }

    @Test
    public void guestIsOfferedLoginForTheDailyPacketsWhichShowAfterLogin() {
        // A guest token and isregistered "0" are stored before Host.launch(), and with them the
        // launch has to bring up RegisterPacketActivity.
        com.melvano.wyEhome.common.AppSetting.putValueToAppSetting("token", "bearer guest");
        com.melvano.wyEhome.common.AppSetting.putValueToAppSetting("isregistered", "0");
        Host.launch();
        assertTrue(waitFor(() -> top() instanceof RegisterPacketActivity));
        RegisterPacketActivity popup = (RegisterPacketActivity) top();
        android.widget.Button login = (android.widget.Button) popup.findViewById(R.id.btn_login);
        assertEquals("立即登录", login.getText().toString());
        login.performClick();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.profile.openlogin.OpenLoginActivity));
        ((EditText) top().findViewById(R.id.et_login_account)).setText("13800000002");
        ((EditText) top().findViewById(R.id.et_login_pasd)).setText("123456");
        top().findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> "登录成功".equals(Host.alertTitle())));
        // The success alert is confirmed, and the test waits for the very same popup instance to
        // return to the top. Its packet list must then include the washing packet, filled in on
        // that instance rather than on a new popup.
        Host.confirmAlert();
        assertTrue(waitFor(() -> top() == popup));
        assertTrue(Host.text(popup.findViewById(R.id.package_list)).contains("洗衣红包"));
    }

    @Test
    public void myPacketsListExpiredOnesExchangeACodeOnceAndUseOne() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.ll_wyq).performClick();
        assertTrue(waitFor(() -> top() instanceof MyPacketActivity));
        MyPacketActivity mine = (MyPacketActivity) top();
        ListView packets = (ListView) mine.findViewById(R.id.lv_my_packet);
        // the seed's washing and appliance packets and today's daily packet
        assertTrue(waitFor(() -> Host.rows(packets) == 3));

        mine.findViewById(R.id.tv_expire).performClick();
        // Opening the expired list gives a separate ExpirePacketActivity, whose own lv_my_packet
        // must hold one row.
        assertTrue(waitFor(() -> top() instanceof ExpirePacketActivity && Host.rows((ListView) top().findViewById(R.id.lv_my_packet)) == 1));
        Host.back();

        mine.findViewById(R.id.exchange_packet).performClick();
        assertTrue(waitFor(() -> top() instanceof ExchangeRptActivity));
        ExchangeRptActivity exchange = (ExchangeRptActivity) top();
        exchange.findViewById(R.id.btn_coupon).performClick();
        // An empty code is refused as an error on the input field, read straight after the click,
        // rather than as an alert.
        assertEquals("请输入优惠码", ((EditText) exchange.findViewById(R.id.et_coupon)).getError().toString());
        ((EditText) exchange.findViewById(R.id.et_coupon)).setText("NOPE");
        exchange.findViewById(R.id.btn_coupon).performClick();
        assertTrue(waitFor(() -> "兑换码不存在".equals(Host.alertTitle())));
        Host.confirmAlert();
        ((EditText) exchange.findViewById(R.id.et_coupon)).setText("HB2027");
        exchange.findViewById(R.id.btn_coupon).performClick();
        assertTrue(waitFor(() -> "兑换成功，获得6元兑换红包".equals(Host.alertTitle())));
        Host.confirmAlert();
        // The successful exchange adds one row to the list held from before, taking it from 3 to 4
        // on the same MyPacketActivity.
        assertTrue(waitFor(() -> top() == mine && Host.rows(packets) == 4));
        Host.settle(1500); // the list's pull header closes (1 s at least) before the next tap
        mine.findViewById(R.id.exchange_packet).performClick();
        // top() != exchange makes sure a new exchange screen is used, so the refusal of the
        // repeated code cannot come from state kept by the first exchange screen.
        assertTrue(waitFor(() -> top() instanceof ExchangeRptActivity && top() != exchange));
        ((EditText) top().findViewById(R.id.et_coupon)).setText("HB2027");
        top().findViewById(R.id.btn_coupon).performClick();
        assertTrue(waitFor(() -> "兑换码已被使用".equals(Host.alertTitle())));
        Host.confirmAlert();
        Host.back();
        Host.settle(1500); // the list's pull header settles before the next tap

        mine.findViewById(R.id.packet_explain).performClick();
        assertTrue(waitFor(() -> top() instanceof ActionDetailActivity));
        Host.back();
        View washing = null;
        // Each row is built afresh with getView(i, null, packets), outside the list's displayed
        // rows, and the last row containing both texts is kept. With no match, washing stays null
        // and the click fails.
        for (int i = 0; i < packets.getAdapter().getCount(); i++) {
            View row = packets.getAdapter().getView(i, null, packets);
            if (Host.text(row).contains("洗衣红包") && Host.text(row).contains("满30元可用")) washing = row;
        }
        washing.findViewById(R.id.package_used).performClick();
        assertTrue(waitFor(() -> top() instanceof com.melvano.wyEhome.ui.main.washing.WashingListActivity));
    }
}
