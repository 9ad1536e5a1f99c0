/*
 * Tests HomeActivity's gallery and camera buttons. For each button, the test answers the
 * for-result request with a 60x40 red PNG. It then checks that HomeActivity starts MainActivity
 * with the picture's Uri string or file path as an extra, and that MainActivity loads that picture
 * into the static `mainBitmap` and the editor view. Each test starts from a null `mainBitmap` and
 * an empty FileProvider cache.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dalrelio.photobaby.MainActivity;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    @Before
    public void startHome() throws Exception {
        // `mainBitmap` is static and outlives a test, so clearing it makes later checks prove this
        // test's load.
        MainActivity.mainBitmap = null;
        forgetFileProviderRoots();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    // FileProvider caches the storage roots of an earlier test
    public static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static `sCache` map by reflection and empties it, so roots
        // are rebuilt for the current test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes a 60x40 all-red PNG and closes the stream, so callers hand over ownership of `out`.
     */
    private static void writePhoto(OutputStream out) throws IOException {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private Intent click(int id, String action) {
        home.findViewById(id).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // Draining the started list here leaves the editor launch as the next started activity
        // later on.
        shadowOf(home).getNextStartedActivity(); // the same request, listed as started too
        assertEquals(action, request.getAction());
        return request;
    }

    // Answers as the picker/camera would and starts the editor HomeActivity opens
    private Intent answerAndOpenEditor(Intent request, Intent data) {
        // Delivers RESULT_OK to HomeActivity as if the picker or camera had returned `data`.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, data);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Runs work posted to the main looper so the bitmap is loaded before the checks.
        shadowOf(getMainLooper()).idle();
        // Width 60 and a red centre pixel at (30,20) show that the written photo itself was
        // decoded.
        assertEquals(60, MainActivity.mainBitmap.getWidth());
        assertEquals(Color.RED, MainActivity.mainBitmap.getPixel(30, 20));
        assertNotNull(main.mPhotoEditorView.getTouchImageView().getDrawable());
        return started;
    }

    @Test
    public void galleryPickOpensEditorWithUri() throws IOException {
        Intent request = click(R.id.btnGallery, Intent.ACTION_GET_CONTENT);
        assertEquals("image/*", request.getType());
        File picked = new File(home.getCacheDir(), "picked.png");
        writePhoto(new FileOutputStream(picked));
        Uri uri = Uri.fromFile(picked);
        Intent started = answerAndOpenEditor(request, new Intent().setData(uri));
        assertEquals(uri.toString(), started.getStringExtra("mCurrentPhotoUri"));
    }

    @Test
    public void cameraShotOpensEditorWithPath() throws IOException {
        Intent request = click(R.id.btnCamera, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera request names its output Uri; the test writes the photo there through the
        // content resolver, then answers with null data.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(home.getContentResolver().openOutputStream(output));
        Intent started = answerAndOpenEditor(request, null);
        // The path extra must name the same file the output Uri points at.
        assertEquals(new File(started.getStringExtra("mCurrentPhotoPath")).getName(), output.getLastPathSegment());
    }
}
