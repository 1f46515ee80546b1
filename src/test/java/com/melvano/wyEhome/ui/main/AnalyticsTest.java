package com.melvano.wyEhome.ui.main;

import static com.melvano.wyEhome.Host.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.melvano.wyEhome.Host;
import com.melvano.wyEhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J46 usage analytics. The analytics library keeps the first app that it meets in statics, so this
 * test runs in a JVM of its own (the pom's surefire execution "analytics").
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void timeOnTheHomeScreenIsRecordedAsAnAnalyticsSession() {
        MainActivity main = Host.loginAs("13800000001");
        Host.tab(main, 3);
        main.findViewById(R.id.my_about).performClick(); // the home screen pauses
        // with no network to send to, the library keeps the session in its own store
        SharedPreferences analytics = main.getSharedPreferences("umeng_general_config", 0);
        assertTrue(waitFor(() -> analytics.getString("session_id", null) != null && analytics.getLong("session_end_time", 0) > 0));
    }
}
