/*
 * Robolectric tests that drive MainActivity's editor through its own views. setUp writes a 300x150
 * PNG filled with BASE, with a red 75x75 top-left corner, and opens the editor on its path. Each
 * test uses one tool: a sticker, flips and rotations, a frame with the saturation and brightness
 * bars, or text. It checks that the change shows on screen, that tbOk merges it into the static
 * MainActivity.mainBitmap, and that back drops it. The helpers draw the editor view to a bitmap
 * and sample pixels at the centre or near a corner.
 */
package com.calnoto.photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.stickerlib.TextEditorDialogFragment;
import com.dalrelio.photobaby.MainActivity;
import com.dalrelio.photobaby.stickers.StickerPGFragment;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Every pixel outside the red corner has this colour, so comparing a sample with BASE shows
     * whether an edit reached that spot.
     */
    private static final int BASE = Color.rgb(40, 80, 160);
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs inline on the calling thread, so a single idle() finishes any
        // background bitmap work along with the main-looper tasks.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // 300x150 photo with a red top-left corner
        Bitmap photo = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BASE);
        // With a stride of 75, this writes a 75x75 block of red from (0,0).
        photo.setPixels(red(75 * 75), 0, 75, 0, 0, 75, 75);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mCurrentPhotoPath", file.getPath());
        // visible() attaches the window so the editor view is laid out and has a size, which
        // render() needs.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // Drains the work that loading the photo posts to the main looper before any test touches
        // the editor.
        idle();
    }

    /**
     * Back after picking a sticker must undo it both on screen and in mainBitmap. A second pick
     * confirmed with OK must leave the sticker's centre colour in mainBitmap.
     */
    @Test
    public void stickerShowsOkMergesItBackDropsIt() {
        pickSticker();
        int sticker = centre(render());
        assertNotEquals(BASE, sticker);
        activity.onBackPressed();
        idle();
        assertEquals(BASE, centre(render()));
        // mainBitmap is static, so this checks that back left the stored photo untouched.
        assertEquals(BASE, centre(MainActivity.mainBitmap));
        pickSticker();
        click(R.id.tbOk);
        assertEquals(sticker, centre(MainActivity.mainBitmap));
    }

    /**
     * Checks flips and rotations on the red corner. A horizontal flip moves it from top-left to
     * top-right. Rotating right then takes top-right to bottom-right and turns the 300x150 photo
     * into 150x300. In the second session, rotating left takes bottom-right to top-right at 300
     * wide, and a vertical flip takes it to bottom-right.
     */
    @Test
    public void transformShowsAtOnceOkKeepsItBackRestores() {
        click(R.id.imgTlTransform);
        click(R.id.imgTVFlipHorizontal);
        // The flip is checked before OK, so the editor must show it at once; corner() samples 3 px
        // in from the edges.
        assertEquals(Color.RED, corner(shown(), 1, 0));
        assertEquals(BASE, corner(shown(), 0, 0));
        click(R.id.imgTVRotateRight);
        click(R.id.tbOk);
        Bitmap kept = MainActivity.mainBitmap;
        assertEquals(150, kept.getWidth());
        assertEquals(Color.RED, corner(kept, 1, 1));
        click(R.id.imgTlTransform);
        click(R.id.imgTVRotateLeft);
        click(R.id.imgTVFlipVertical);
        Bitmap now = activity.mPhotoEditor.getBitmap();
        assertEquals(300, now.getWidth());
        assertEquals(Color.RED, corner(now, 1, 1));
        assertEquals(BASE, corner(now, 1, 0));
        activity.onBackPressed();
        idle();
        // Back must restore the very bitmap kept by the first OK, not a copy of it.
        assertSame(kept, MainActivity.mainBitmap);
        assertEquals(Color.RED, corner(shown(), 1, 1));
        // shown() crops the transparent margins, so the portrait 150x300 shape can be measured
        // from the screen.
        assertTrue(shown().getWidth() < shown().getHeight());
    }

    /**
     * The first frame in the mask tab must cover the red corner. Saturation 0 makes every channel
     * equal, and the brightness bar then sets the grey level. OK must keep both the frame border
     * and the grey in mainBitmap.
     */
    @Test
    public void frameAndBarsChangePixelsAndOkMergesThem() {
        click(R.id.imgTlMask);
        RecyclerView frames = activity.findViewById(R.id.frameLayout).findViewById(R.id.rvEmoji);
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        int border = corner(shown(), 0, 0);
        assertNotEquals(Color.RED, border);
        bar(R.id.sbSaturation_value, 0);
        bar(R.id.sbBright_value, 150);
        int grey = centre(render());
        // The red channel is expected within 2 of 127, which tolerates rounding in the colour
        // filter.
        assertEquals(127, Color.red(grey), 2);
        assertEquals(Color.red(grey), Color.blue(grey));
        click(R.id.tbOk);
        assertEquals(border, corner(MainActivity.mainBitmap, 0, 0));
        assertEquals(grey, centre(MainActivity.mainBitmap));
    }

    /**
     * Checks that a bar value dropped by back does not come back later. After back, only the
     * brightness change remains, and OK must give BASE with each channel raised by 50: 40, 80 and
     * 160 become 90, 130 and 210, with no greying from the dropped saturation bar.
     */
    @Test
    public void barValueDroppedByBackIsNotMergedLater() {
        click(R.id.imgTlMask);
        bar(R.id.sbSaturation_value, 0);
        activity.onBackPressed();
        idle();
        assertEquals(BASE, centre(render()));
        click(R.id.imgTlMask);
        bar(R.id.sbBright_value, 150);
        click(R.id.tbOk);
        assertEquals(Color.rgb(90, 130, 210), centre(MainActivity.mainBitmap));
    }

    /**
     * Done in the text dialog adds a text sticker. A tap on it at the view's centre reopens the
     * dialog holding "Baby". Closing the dialog keeps the sticker, and OK must draw the text into
     * the central 100x50 block of mainBitmap, at x 100..200 and y 50..100.
     */
    @Test
    public void textStickerMergedByOkAndTapReopensDialogWithIt() {
        click(R.id.imgTlText);
        dialog().mAddTextEditText.setText("Baby");
        dialog().getDialog().findViewById(R.id.add_done_tv).performClick();
        idle();
        PhotoEditorView view = activity.mPhotoEditorView;
        tap(view.getWidth() / 2f, view.getHeight() / 2f);
        assertEquals("Baby", dialog().mAddTextEditText.getText().toString());
        dialog().getDialog().findViewById(R.id.add_close_tv).performClick();
        idle();
        click(R.id.tbOk);
        assertTrue(count(Bitmap.createBitmap(MainActivity.mainBitmap, 100, 50, 100, 50), Color.WHITE) > 20);
    }

    /**
     * Both layers must survive one OK: more than 20 white text pixels and more than 100 pixels of
     * the sticker's colour.
     */
    @Test
    public void okKeepsStickerAndTextTogether() {
        pickSticker();
        int sticker = centre(render());
        click(R.id.imgTlText);
        dialog().mAddTextEditText.setText("Hi");
        dialog().getDialog().findViewById(R.id.add_done_tv).performClick();
        idle();
        click(R.id.tbOk);
        assertTrue(count(MainActivity.mainBitmap, Color.WHITE) > 20);
        assertTrue(count(MainActivity.mainBitmap, sticker) > 100);
    }

    /**
     * Counts only exact colour matches, so anti-aliased edges are left out; that is why the
     * thresholds above are low.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * The stickers tab holds several StickerPGFragment pages, and only the one with categories ==
     * 1 gets its first item clicked. If no such page exists, nothing is added.
     */
    private void pickSticker() {
        click(R.id.imgTlStickers);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerPGFragment && ((StickerPGFragment) f).categories == 1) {
                RecyclerView grid = f.getView().findViewById(R.id.rvEmoji);
                grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        idle();
    }

    /**
     * Idles first so the transaction that adds the dialog has been committed; before that,
     * findFragmentByTag returns null.
     */
    private TextEditorDialogFragment dialog() {
        idle();
        return (TextEditorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.TAG);
    }

    /**
     * A DOWN and an UP 50 ms apart at the same point, with no move in between, reach the view as a
     * tap rather than a drag.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.mPhotoEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mPhotoEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * setProgress runs the bar's change listener, and the idle that follows lets any work it posts
     * finish before pixels are read.
     */
    private void bar(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs every task already queued on the paused main looper.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static int[] red(int n) {
        int[] pixels = new int[n];
        java.util.Arrays.fill(pixels, Color.RED);
        return pixels;
    }

    /** The editor view as drawn on screen. */
    private Bitmap render() {
        // Draws the whole view hierarchy, so stickers and text that are not yet merged into
        // mainBitmap appear in the result.
        PhotoEditorView view = activity.mPhotoEditorView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The photo area as shown. */
    private Bitmap shown() {
        return activity.CropBitmapTransparency(render());
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Samples 3 px in from the chosen edges to avoid edge pixels; for 300x150, corner(b, 1, 1)
     * reads (296, 146).
     */
    private static int corner(Bitmap b, int right, int bottom) {
        return b.getPixel(right == 0 ? 3 : b.getWidth() - 4, bottom == 0 ? 3 : b.getHeight() - 4);
    }
}
