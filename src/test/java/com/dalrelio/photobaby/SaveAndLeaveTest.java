/*
 * Tests how MainActivity saves and leaves. Setup clears the static mainBitmap, writes a 60x40 blue
 * PNG and opens the editor on its path. The top-bar save must write one JPEG, announce it to the
 * media scanner and open Delegate_ShareActivity, whose share button sends it on. A failed write
 * must show the save_failed toast and open nothing. Back after a confirmed edit asks first:
 * neutral discards, positive saves at once or after permission request 456. Back with nothing
 * confirmed finishes without asking.
 */
package com.dalrelio.photobaby;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity.Delegate_Glob;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity.Delegate_ShareActivity;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity.HomeActivityTest;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveAndLeaveTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MainActivity main;

    @Before
    public void startEditorWithBluePhoto() throws Exception {
        // mainBitmap is static and outlives each test, so it is cleared before the editor starts.
        MainActivity.mainBitmap = null;
        HomeActivityTest.forgetFileProviderRoots();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mCurrentPhotoPath", photo.getAbsolutePath());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    // The saved JPEG; null while none
    private static Bitmap saved() {
        // Returns null if the folder is missing (listFiles gives null) or empty. Otherwise it
        // requires exactly one file, decoded as JPEG.
        File[] files = new File(Environment.getExternalStorageDirectory(), Delegate_Glob.Edit_Folder_name).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        assertEquals(1, files.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        return bitmap;
    }

    private static void assertBlue(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Loose thresholds allow for JPEG compression shifting the colour.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);
    }

    @Test
    public void topBarSaveWritesJpegAndOpensShareScreen() {
        main.findViewById(R.id.tbSrvConstraintToolsave).performClick();
        assertBlue(saved());
        List<Intent> broadcasts = shadowOf(main.getApplication()).getBroadcastIntents();
        // The last broadcast must be the scan request for the file whose path
        // Delegate_Glob.urlForShareImage holds.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(Delegate_Glob.urlForShareImage)), scan.getData());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Delegate_ShareActivity.class.getName(), started.getComponent().getClassName());

        Delegate_ShareActivity share = Robolectric.buildActivity(Delegate_ShareActivity.class, started).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.imgShareImage)).getDrawable());
        share.findViewById(R.id.btnShare).performClick();
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is compared only by its last segment, the saved file's name, since its
        // scheme and authority differ from a file path.
        assertEquals(new File(Delegate_Glob.urlForShareImage).getName(), stream.getLastPathSegment());
    }

    @Test
    public void topBarSaveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
        // A file where the folder should be makes the write fail
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), Delegate_Glob.Edit_Folder_name)).close();
        // An ordinary file already sits where the folder should be, so this save cannot write.
        main.findViewById(R.id.tbSrvConstraintToolsave).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Transform then OK confirms an edit, so back has something to lose and must show the dialog.
     */
    private void okThenBackAndAnswer(int button) {
        main.findViewById(R.id.imgTlTransform).performClick();
        main.findViewById(R.id.tbOk).performClick();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idle so that work posted by the button's handler runs before the checks.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void discardFinishesWithoutSaving() {
        okThenBackAndAnswer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());
        assertNull(saved());
    }

    /**
     * With permission denied, positive asks for it with code 456 and saves nothing yet. The grant
     * is then delivered by hand, and the JPEG must keep the photo's width of 60.
     */
    @Test
    public void saveWithoutPermissionAsksAndGrantedAnswerSaves() {
        shadowOf(main.getApplication()).denyPermissions(WRITE);
        okThenBackAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(456, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(saved());
        main.onRequestPermissionsResult(456, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(60, saved().getWidth());
    }

    /**
     * With permission already granted, no request is made and the file appears at once.
     */
    @Test
    public void saveWithPermissionSavesAtOnce() {
        shadowOf(main.getApplication()).grantPermissions(WRITE);
        okThenBackAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertEquals(60, saved().getWidth());
    }

    @Test
    public void backWithNothingConfirmedFinishes() {
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
