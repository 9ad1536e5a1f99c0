/*
 * Tests when AppRate's rating dialog appears on starting MainActivity, by seeding its stored
 * install date and launch count first. The dialog must show on the third launch once three days
 * have passed, and not on the second launch or after only two days. Each run clears AppRate's
 * static singleton by reflection before starting the activity.
 */
package com.dalrelio.photobaby;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RateMeTest {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    // Stores AppRate's install date and launch count, then starts the editor
    private static boolean rateDialogShows(long installedAgo, int earlierLaunches) throws Exception {
        // AppRate keeps the first context it saw; drop it to read this test's preferences
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The field is static, so set takes null as the receiver.
        singleton.set(null, null);
        // commit writes synchronously, so the values are in place before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - installedAgo)
                .putInt("android_rate_launch_times", earlierLaunches)
                .commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void showsOnThirdLaunchAfterThreeDays() throws Exception {
        // The extra minute keeps the install date past the three-day mark, with two earlier
        // launches making this the third.
        assertTrue(rateDialogShows(3 * DAY + 60000, 2));
    }

    @Test
    public void notOnSecondLaunch() throws Exception {
        assertFalse(rateDialogShows(3 * DAY + 60000, 1));
    }

    @Test
    public void notBeforeThreeDays() throws Exception {
        assertFalse(rateDialogShows(2 * DAY, 2));
    }
}
