/*
 * Robolectric tests for binding a house to an account and for switching between bound houses. They
 * check AppSetting's houseID and communityID and the fake server's user record. pick drives one
 * row of the house form: it opens the SortListActivity picker, taps the matching entry and waits
 * to be back on RegisterActivity. The binding test fills rows 1 to 5 in order, then proves
 * ownership with the last digits of the house's phone.
 */
package com.melvano.wyEhome.ui.main.profile;

import static com.melvano.wyEhome.Host.top;
import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.register.RegisterActivity;
import com.melvano.wyEhome.ui.register.SortListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3 password login on the open login screen, J6 verify identity and bind a house, J7 switch the default house. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    /** Picks the named entry in the picker that a row of the house form opens. */
    private static void pick(ListView form, int row, String name) {
        // Tapping a form row opens its picker list; the form row index selects which field is
        // being chosen.
        Host.clickItem(form, row);
        waitFor(() -> top() instanceof SortListActivity);
        ListView list = (ListView) top().findViewById(R.id.lv_sort);
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are Strings, and matching by suffix lets a longer entry still match the
            // short name given. Only the first match is tapped; if none matches, nothing is
            // tapped.
            if (((String) list.getItemAtPosition(i)).endsWith(name)) {
                Host.clickItem(list, i);
                break;
            }
        }
        waitFor(() -> top() instanceof RegisterActivity);
    }

    @Test
    public void bindHouseWithLastDigitsOfItsPhone() {
        MainActivity main = Host.openLogin("13800000003");
        // A freshly logged-in account with no bound house has an empty houseID.
        assertEquals("", AppSetting.getValueFromAppSetting("houseID"));
        Host.tab(main, 3);
        assertTrue(waitFor(() -> main.findViewById(R.id.btn_authenticate).isShown()));
        main.findViewById(R.id.btn_authenticate).performClick();
        waitFor(() -> top() instanceof RegisterActivity);
        ListView form = (ListView) top().findViewById(R.id.lv_select_community_id);
        pick(form, 1, "济南市");
        pick(form, 2, "阳光小区");
        pick(form, 3, "1号楼");
        pick(form, 4, "1单元");
        pick(form, 5, "201");
        ((CheckBox) top().findViewById(R.id.cb_agree)).setChecked(true);
        top().findViewById(R.id.btn_next_one).performClick();
        waitFor(() -> top().findViewById(R.id.tv_num_prefix) != null);
        TextView prefix = (TextView) top().findViewById(R.id.tv_num_prefix);
        // The prefix shows the first seven digits of the house's phone, and the user fills the
        // last four: "1390000" plus "5678".
        assertTrue(waitFor(() -> "1390000".equals(prefix.getText().toString())));
        EditText last = (EditText) top().findViewById(R.id.et_fill_phone_num);
        last.setText("1234");
        top().findViewById(R.id.btn_next_two).performClick();
        // Runs pending work so the wrong-digits answer is handled, then checks that no house was
        // added.
        Host.idle();
        assertEquals(0, Host.server.store.user("13800000003").getAsJsonArray("houses").size());
        last.setText("5678");
        top().findViewById(R.id.btn_next_two).performClick();
        assertTrue(waitFor(() -> "验证成功".equals(Host.alertTitle())));
        Host.confirmAlert();
        // Success saves the new house and its community into AppSetting, replacing the empty
        // houseID.
        assertTrue(waitFor(() -> "H0201".equals(AppSetting.getValueFromAppSetting("houseID"))));
        assertEquals("C001", AppSetting.getValueFromAppSetting("communityID"));
    }

    @Test
    public void switchingTheDefaultHouseRefreshesTheTokenAndKeepsTheStartsLogin() {
        MainActivity main = Host.loginAs("13800000001");
        // This account starts on house H0101 and has two houses, so position 1 is the other one.
        assertEquals("H0101", AppSetting.getValueFromAppSetting("houseID"));
        Host.tab(main, 3);
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_uesr_addr).isShown()));
        main.findViewById(R.id.tv_uesr_addr).performClick();
        assertTrue(waitFor(() -> top() instanceof MyIdentityActivity));
        RecyclerView houses = (RecyclerView) top().findViewById(R.id.my_identifies);
        assertTrue(waitFor(() -> houses.getAdapter().getItemCount() == 2 && houses.findViewHolderForAdapterPosition(1) != null));
        houses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_authenticate).performClick();
        // the server's answer, not the loading one
        waitFor(() -> Host.alertTitle() != null && !Host.alertTitle().equals(main.getString(R.string.LOADING)));
        // Confirms only when an alert is open.
        if (Host.alertTitle() != null) Host.confirmAlert();
        assertTrue(waitFor(() -> "H1101".equals(AppSetting.getValueFromAppSetting("houseID"))));
        assertEquals("C002", AppSetting.getValueFromAppSetting("communityID"));
        // still the user, not a guest: the personal tab shows what the server gives the user's session
        assertEquals("1", AppSetting.getValueFromAppSetting("isregistered"));
        Host.backTo(MainActivity.class);
        assertTrue(waitFor(() -> "张三".equals(((TextView) main.findViewById(R.id.tv_person)).getText().toString())
                && ((TextView) main.findViewById(R.id.tv_uesr_addr)).getText().toString().contains("绿地新城")));
    }
}
