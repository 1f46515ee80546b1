/*
 * Checks the home tab's content and the all-services screen against the fake server's seed: eight
 * grid cells, two banners, three hot goods and a startup message dialog. The refresh test edits
 * the seed's mall goods and a route in place before pulling to refresh. It checks how home reacts
 * when hot goods come back and when the poster list is null. Every check waits through
 * Host.waitFor, because the data arrives from asynchronous requests.
 */
package com.melvano.wyEhome.ui.main;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.home.AllServiceActivity;
import com.melvano.wyEhome.ui.main.message.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J12 the home page, J14 all services. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeTabShowsBannersServicesHotGoodsAndStartupMessage() {
        MainActivity main = Host.loginAs("13800000001");
        // The home grid shows eight cells, the last being the All cell.
        assertTrue(waitFor(() -> Host.grid(main) != null && Host.grid(main).getAdapter().getItemCount() == 8));
        ConvenientBanner banner = (ConvenientBanner) main.findViewById(R.id.convenientBanner);
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.hot_goods_recycle);
        assertEquals(3, hot.getAdapter().getItemCount());
        // The startup message appears as a MessageDialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
    }

    @Test
    public void refreshShowsHotGoodsThatCameBackAndTheBundledBannerForNoPosters() {
        // Hot goods are collected first so the same store objects can be switched back later; the
        // edits change the server's data in place.
        java.util.List<com.google.gson.JsonObject> hotGoods = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement good : Host.server.store.list("mallGoods")) {
            if ("Y".equals(good.getAsJsonObject().get("Hot").getAsString())) hotGoods.add(good.getAsJsonObject());
        }
        for (com.google.gson.JsonObject good : hotGoods) good.addProperty("Hot", "N");
        MainActivity main = Host.loginAs("13800000001");
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.hot_goods_recycle);
        assertTrue(waitFor(() -> Host.grid(main) != null && Host.grid(main).getAdapter().getItemCount() == 8));
        // With no hot goods in the answer, the hot list is hidden.
        assertEquals(android.view.View.GONE, hot.getVisibility());
        for (com.google.gson.JsonObject good : hotGoods) good.addProperty("Hot", "Y");
        in.srain.cube.views.ptr.PtrFrameLayout pull = (in.srain.cube.views.ptr.PtrFrameLayout) main.findViewById(R.id.ptr_main);
        // Time is moved on 1500 ms before each pull to refresh.
        Host.settle(1500);
        pull.autoRefresh();
        // After the pull, the restored hot goods show again, three of them.
        assertTrue(waitFor(() -> hot.getVisibility() == android.view.View.VISIBLE && hot.getAdapter().getItemCount() == 3));

        // the poster list comes as null: the bundled picture shows
        Host.server.route("HomePage/GetHomePageDetailV400", r -> server.Store.map("ListSysPosters", null));
        Host.settle(1500);
        pull.autoRefresh();
        ConvenientBanner banner = (ConvenientBanner) main.findViewById(R.id.convenientBanner);
        assertTrue(waitFor(() -> banner.getViewPager().getAdapter().getCount() == 1));
    }

    @Test
    public void allServicesCellOpensTheWholeGrid() {
        MainActivity main = Host.loginAs("13800000001");
        // Cell 7 is the All cell, and its holder must be laid out before it can be clicked.
        waitFor(() -> Host.grid(main).getAdapter().getItemCount() == 8 && Host.grid(main).findViewHolderForAdapterPosition(7) != null);
        RecyclerView.ViewHolder all = Host.grid(main).findViewHolderForAdapterPosition(7);
        assertEquals("全部", ((TextView) all.itemView.findViewById(R.id.tv_title)).getText().toString());
        all.itemView.performClick();
        assertTrue(waitFor(() -> top() instanceof AllServiceActivity));
        // The all-services grid lists 11 services.
        assertTrue(waitFor(() -> Host.grid(top()).getAdapter().getItemCount() == 11));
    }
}
