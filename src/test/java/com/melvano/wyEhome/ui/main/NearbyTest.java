/*
 * Tests the nearby-business list from end to end: the seed's three businesses, a name filter,
 * grabbing a coupon twice, paging, and the my-coupons screen with its unused and used tabs. Rows
 * are inspected by building them from the adapter with getView, so a row need not be on screen.
 * Coupon grabs are counted in the server's couponRecords store, which already holds one record
 * from the seed.
 */
package com.melvano.wyEhome.ui.main;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.nearby.MyNearByCouponActivity;
import com.melvano.wyEhome.ui.main.nearby.NearbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J47 nearby businesses: list, search by name, grab a coupon once, my coupons. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /** The coupon button of the row that shows the words (a row shows the address and phone). */
    private static View grab(ListView list, String words) {
        // Builds each row fresh from the adapter and returns the coupon button of the first row
        // whose text contains the words; the test fails if no row does.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.text(row).contains(words)) return row.findViewById(R.id.get_coupon);
        }
        throw new AssertionError("no " + words);
    }

    @Test
    public void businessesAreSearchedACouponGrabbedOnceAndListedAsMine() throws Exception {
        MainActivity main = Host.loginAs("13800000001");
        Host.service(main, "周边商家");
        assertTrue(waitFor(() -> top() instanceof NearbyActivity));
        NearbyActivity nearby = (NearbyActivity) top();
        ListView list = (ListView) nearby.findViewById(R.id.lv_nearby);
        assertTrue(waitFor(() -> Host.rows(list) == 3));
        ((EditText) nearby.findViewById(R.id.filter_edit)).setText("理发");
        // The filter leaves one business, whose row is read at adapter index 1, past the view in
        // front of it.
        assertTrue(waitFor(() -> Host.rows(list) == 1 && Host.text(list.getAdapter().getView(1, null, list)).contains("阳光社区南门")));
        ((EditText) nearby.findViewById(R.id.filter_edit)).setText("");
        // Clearing the filter brings back all three.
        assertTrue(waitFor(() -> Host.rows(list) == 3));

        View button = grab(list, "阳光社区东门");
        assertEquals("领取", Host.text(button).trim());
        button.performClick();
        // The grab adds one record to the seed's one, making two.
        assertTrue(waitFor(() -> Host.server.store.list("couponRecords").size() == 2));
        button.performClick();
        // A second tap is refused with the already-grabbed alert, and no record is added.
        assertTrue(waitFor(() -> "您已领取过该优惠券".equals(Host.alertTitle())));
        assertEquals(2, Host.server.store.list("couponRecords").size());

        // Pulling up asks for the next page, which is empty, so nothing is added.
        Host.pullUp(list); // the next page: none after the seed's three
        Host.settle(500);
        // The top bar's right button opens my coupons.
        nearby.onRightClick(null);
        assertTrue(waitFor(() -> top() instanceof MyNearByCouponActivity));
        ListView mine = (ListView) top().findViewById(R.id.lv_nearby_coupon);
        // Rows are read past the header views; the unused tab shows the one coupon just grabbed.
        assertTrue(waitFor(() -> Host.rows(mine) == 1 && Host.text(mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine)).contains("阳光超市")));
        // the used one (the seed's) with the day it was used
        ListView used = (ListView) ((android.support.v4.app.FragmentActivity) top()).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_nearby_coupon);
        // The second fragment is the used tab, which holds the seed's used coupon.
        assertTrue(waitFor(() -> Host.rows(used) == 1));
        assertTrue(Host.text(used.getAdapter().getView(used.getHeaderViewsCount(), null, used)).contains("使用日期:2026-12-12 18:30"));
        // back on the list: its first page, once
        Host.back();
        Host.settle(500);
        // Returning loads only the first page, once, so the list still has three rows rather than
        // six.
        assertEquals(3, Host.rows(list));
    }
}
