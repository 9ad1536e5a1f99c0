/*
 * Follows the app's real start path. It finds the launcher activity named in the manifest, builds
 * it visible, advances the main looper clock by four seconds, then builds whatever activity the
 * splash started, using its recorded intent. After each start, draw() runs pending work, renders
 * the window's decor view and writes a PNG named after the activity's simple class name.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host as Android does: the launcher splash, then HomeActivity after 4 s.
 * Each screen reached is drawn to target/screens/NAME.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the package declares no launcher activity; the next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails fast if the named class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().visible().get();
        draw(splash);
        // Advancing the clock runs tasks posted with delays of up to four seconds, such as the
        // splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Null if the splash started nothing within that time, which makes the next line throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        draw(home);
    }

    private static void draw(Activity activity) throws Exception {
        // Pending layout must run first; a zero width or height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, so the folder lands where the test is run from.
        File dir = new File("target/screens");
        dir.mkdirs();
        // A later run, or another activity with the same simple name, overwrites the file.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Reached " + activity.getClass().getSimpleName() + ", drawn to " + png);
    }
}
