/*
 * Resolves the app's launcher intent, checks that the application is `MyApplication`, and confirms
 * the launcher is a `Delegate_SplashActivity`. It then advances the main looper: at 3900 ms
 * nothing has started, and by 4100 ms HomeActivity has started and the splash is finishing.
 * Finally, HomeActivity must be able to set up from the started intent.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.dalrelio.photobaby.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Delegate_SplashActivityTest {

    @Test
    public void launcherShowsSplashThenOpensHomeAfterFourSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MyApplication);
        // Uses the manifest's launcher entry rather than naming the class, so the manifest setting
        // is tested too.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Delegate_SplashActivity splash = (Delegate_SplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Delegate_SplashActivity.class), launch).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The extra 200 ms passes the 4000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building HomeActivity from the real intent checks that the handoff does not crash.
        Robolectric.buildActivity(HomeActivity.class, next).setup();
    }
}
