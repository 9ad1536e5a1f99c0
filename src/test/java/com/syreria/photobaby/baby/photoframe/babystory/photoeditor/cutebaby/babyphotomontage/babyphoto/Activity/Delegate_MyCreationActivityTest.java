/*
 * Robolectric tests for the creations screen. It lists the images saved in the edit folder on
 * external storage, newest last-modified first. Deleting from a row or from the full-screen dialog
 * goes through a yes/no confirmation dialog. Sharing from the full-screen dialog sends a content
 * Uri. Row thumbnails are clipped to round corners when laid out under a pre-Lollipop SDK value.
 * The helpers drive the list through its adapter and the dialog through
 * `ShadowDialog.getLatestDialog`, so each click acts on the dialog most recently shown.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Delegate_MyCreationActivityTest {

    /**
     * Creates an empty file and stamps its modification time, so list order in a test is set by
     * these times and not by the names.
     */
    private static File save(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Asks the adapter for a fresh row view at the position and reads its title, which avoids
     * depending on the ListView having laid out child rows.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Always acts on row 0, the newest image; `answer` is the view id of the confirmation button
     * to press, either `delete_yes` or `delete_no`.
     */
    private static void delete(ListView list, int answer) {
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
    }

    @Test
    public void listsSavedImagesNewestFirstAndDeletesOnYes() throws IOException {
        // Uses the same folder the activity scans, built from `Delegate_Glob.Edit_Folder_name`
        // under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), Delegate_Glob.Edit_Folder_name);
        dir.mkdirs();
        File older = save(dir, "20240101_100000.jpeg", 1000000000L);
        File newer = save(dir, "20240102_100000.jpeg", 2000000000L);
        // Opens the screen through HomeActivity's button and replays the intent it started, so the
        // navigation is checked as well.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMyCreations).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(Delegate_MyCreationActivity.class, started).setup().get()
                .findViewById(R.id.lvCreations);
        assertEquals(2, list.getCount());
        // The file stamped 2000000000 ranks above the one stamped 1000000000, so `newer` is row 0.
        assertEquals(newer.getName(), title(list, 0));

        // Answering no must leave both the file and the row count unchanged.
        delete(list, R.id.delete_no);
        assertTrue(newer.exists());
        assertEquals(2, list.getCount());

        // Answering yes removes only the newest file; the older one moves up to row 0.
        delete(list, R.id.delete_yes);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.getCount());
        assertEquals(older.getName(), title(list, 0));
    }

    @Test
    public void fullScreenViewSharesAndDeletes() throws Exception {
        // Sharing builds its Uri through FileProvider, whose cached roots from an earlier test
        // would point at that test's storage directories.
        HomeActivityTest.forgetFileProviderRoots();
        File dir = new File(Environment.getExternalStorageDirectory(), Delegate_Glob.Edit_Folder_name);
        dir.mkdirs();
        File image = new File(dir, "20240103_100000.jpeg");
        FileOutputStream out = new FileOutputStream(image);
        // A real 20x10 JPEG is written so the full-screen dialog has a decodable image to show.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        Delegate_MyCreationActivity creations = Robolectric.buildActivity(Delegate_MyCreationActivity.class).setup().get();
        ListView list = creations.findViewById(R.id.lvCreations);
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.imgIcon).performClick();
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        fullScreen.findViewById(R.id.imgShare).performClick();
        // The started intent carries the actual send intent in `EXTRA_INTENT`; its type and stream
        // Uri are what get checked.
        Intent send = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(image.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // Reopens the full-screen dialog, then confirms deletion in the dialog its delete button
        // opens; afterwards the activity is expected to be finishing.
        row.findViewById(R.id.imgIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(image.exists());
        assertTrue(creations.isFinishing());
    }

    @Test
    public void rowThumbnailShowsInsideRoundCornersBeforeLollipop() {
        Delegate_MyCreationActivity creations = Robolectric.buildActivity(Delegate_MyCreationActivity.class).setup().get();
        View row = LayoutInflater.from(creations).inflate(R.layout.delegate_my_image_item, null);
        ImageView icon = row.findViewById(R.id.imgIcon);
        icon.setImageDrawable(new ColorDrawable(Color.RED));
        View frame = (View) icon.getParent();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked as KitKat only while measuring and laying out, and the finally block
        // restores it so later tests see the real value even if layout throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            frame.measure(View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY));
            frame.layout(0, 0, 72, 72);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Bitmap drawn = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        // The centre pixel (36,36) must show the red image, while the corner pixel (0,0) must stay
        // fully transparent because the round corner clips it.
        assertEquals(Color.RED, drawn.getPixel(36, 36));
        assertEquals(0, drawn.getPixel(0, 0));
    }
}
