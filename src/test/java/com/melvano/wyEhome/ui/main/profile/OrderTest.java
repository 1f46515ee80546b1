package com.melvano.wyEhome.ui.main.profile;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J37 my orders: confirm receipt, delete, the order page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Test
    public void deliveredOrderIsConfirmedFinishedOneDeletedAndTheOrderPageOpens() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.setting_order).performClick();
        assertTrue(waitFor(() -> top() instanceof MyOrderActivity));
        MyOrderActivity orders = (MyOrderActivity) top();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_order_list);
        assertTrue(waitFor(() -> Host.row(list, "土鸡蛋30枚") != null && Host.row(list, "衬衫干洗") != null));

        Host.row(list, "土鸡蛋30枚").findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(waitFor(() -> "005".equals(Host.server.store.find("orders", "ID", 801).get("OrderStatus").getAsString())));

        Host.row(list, "衬衫干洗").findViewById(R.id.swipe_content).performClick();
        assertEquals("是否删除订单", Host.alertTitle());
        Host.confirmAlert();
        assertTrue(waitFor(() -> Host.server.store.find("orders", "ID", 802).has("Hidden")));

        Host.row(list, "土鸡蛋30枚").findViewById(R.id.item_content).performClick();
        assertTrue(waitFor(() -> top() instanceof MyPintuanActivity));
        assertTrue(waitFor(() -> Host.text(top().getWindow().getDecorView()).contains("土鸡蛋30枚")));
    }
}
