/*
 * Robolectric tests of StickersView laid out at 400x400, mostly using a 100x100 sticker with a red
 * top-left quarter on blue. They check flips by flag and by corner icon, dragging the touched
 * sticker, unselecting on a background touch, two-finger scaling and rotation, tap-versus-drag on
 * text stickers, and TextSticker sizing. pixel() draws the whole view to a bitmap, so checks see
 * stickers as they are rendered.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickersViewTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private StickersView view() {
        StickersView v = new StickersView(ctx);
        // Calling layout without a window gives the view its size, and addSticker then centres a
        // 100x100 sticker at (400 - 100) / 2 = 150.
        v.layout(0, 0, 400, 400);
        return v;
    }

    /** 100x100, red top-left quarter, blue elsewhere: added centred, it spans 150..250. */
    private Sticker quarterSticker(StickersView v) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 50; x++) for (int y = 0; y < 50; y++) b.setPixel(x, y, Color.RED);
        Sticker s = new DrawableSticker(new BitmapDrawable(ctx.getResources(), b));
        v.addSticker(s);
        return s;
    }

    private static void touch(StickersView v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static int pixel(StickersView v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void flagsAndIconsFlipAboutCentre() {
        // The red quarter first spans 150..200 on both axes. Flag 1 moves it to x 200..250, giving
        // (225,175). Flag 2 moves it to y 200..250, giving (175,225). Flag 3 moves it on both
        // axes, giving (225,225). In every case (175,175) turns blue.
        int[][] redAt = {{225, 175}, {175, 225}, {225, 225}};
        // These are the sticker's top-left, top-right and bottom-right corners. Tapping the icon
        // at each one must match flag 1, 2 and 3 in turn.
        float[][] icon = {{150, 150}, {250, 150}, {250, 250}};
        for (int f = 0; f < 3; f++) {
            StickersView byFlag = view();
            quarterSticker(byFlag);
            byFlag.flipCurrentSticker(f + 1);
            StickersView byIcon = view();
            quarterSticker(byIcon);
            touch(byIcon, MotionEvent.ACTION_DOWN, icon[f][0], icon[f][1]);
            touch(byIcon, MotionEvent.ACTION_UP, icon[f][0], icon[f][1]);
            for (StickersView v : new StickersView[]{byFlag, byIcon}) {
                assertEquals("flag " + (f + 1), Color.RED, pixel(v, redAt[f][0], redAt[f][1]));
                assertEquals(Color.BLUE, pixel(v, 175, 175));
            }
        }
    }

    @Test
    public void dragMovesTouchedStickerAndBackTouchUnselects() {
        StickersView v = view();
        v.setUnselectedAllStickersOnBackTouch(true);
        Sticker first = quarterSticker(v);
        // The first sticker is moved to span 0..100, while the second stays centred on top. A
        // touch at (20,20) hits only the first, and a 300 px drag moves its red quarter to
        // 300..350.
        first.getMatrix().setTranslate(0, 0);
        quarterSticker(v);
        touch(v, MotionEvent.ACTION_DOWN, 20, 20);
        touch(v, MotionEvent.ACTION_MOVE, 320, 320);
        touch(v, MotionEvent.ACTION_UP, 320, 320);
        // The sticker under the finger becomes current even though the other one was added later.
        assertSame(first, v.getCurrentSticker());
        assertEquals(Color.RED, pixel(v, 330, 330));
        // Transparent, because no sticker covers the dragged sticker's old spot.
        assertEquals(0, pixel(v, 20, 20));
        assertEquals(Color.RED, pixel(v, 160, 160));
        // (10,390) lies outside both stickers, and with back-touch unselect on, this touch clears
        // the current sticker.
        touch(v, MotionEvent.ACTION_DOWN, 10, 390);
        touch(v, MotionEvent.ACTION_UP, 10, 390);
        assertNull(v.getCurrentSticker());
    }

    @Test
    public void twoFingersScaleAndRotateAboutCentre() {
        StickersView v = view();
        Sticker s = quarterSticker(v);
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer needs an id other than the default 0.
        p[1].id = 1;
        // The fingers start 40 px apart on a horizontal line and end 80 px apart on a vertical
        // line, so the distance doubles, the angle turns by 90 degrees, and the midpoint stays at
        // (200,200).
        touch(v, MotionEvent.ACTION_DOWN, 180, 200);
        float[][] steps = {{180, 200, 220, 200}, {200, 160, 200, 240}};
        int[] actions = {MotionEvent.ACTION_POINTER_2_DOWN, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = steps[i][0]; a.y = steps[i][1]; b.x = steps[i][2]; b.y = steps[i][3];
            // Builds a two-pointer event; the trailing arguments set meta state, buttons, x/y
            // precision 1, device, edge flags, source and flags.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 2, p, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The top-left corner (150,150) is (-50,-50) from the centre. Doubling gives (-100,-100),
        // and a 90-degree turn with y pointing down gives (100,-100).
        float[] corner = {0, 0};
        s.getMatrix().mapPoints(corner);
        // doubled and turned 90 degrees about (200, 200): top-left corner goes to (300, 100)
        assertEquals(300, corner[0], 0.5);
        assertEquals(100, corner[1], 0.5);
    }

    @Test
    public void tapOnTextStickerReachesListenerButDragDoesNot() {
        StickersView v = view();
        // resizeText sizes the sticker to its text before it is added, so it has an area that
        // touches can hit.
        TextSticker text = new TextSticker(ctx).setText("Hi");
        text.resizeText();
        v.addSticker(text);
        final TextSticker[] got = new TextSticker[1];
        v.setOnTextClickListener(new OnTextClickListener() {
            @Override
            public void onEditTextChangeListener(TextSticker textSticker) {
                got[0] = textSticker;
            }
        });
        // A 40 px move makes this a drag, which must not reach the listener. The sticker moves
        // with it, so (240,200) is still on it for the tap that follows.
        touch(v, MotionEvent.ACTION_DOWN, 200, 200);
        touch(v, MotionEvent.ACTION_MOVE, 240, 200);
        touch(v, MotionEvent.ACTION_UP, 240, 200);
        assertNull(got[0]);
        touch(v, MotionEvent.ACTION_DOWN, 240, 200);
        touch(v, MotionEvent.ACTION_UP, 240, 200);
        assertSame(text, got[0]);
    }

    /**
     * resizeText must grow the width for a longer line and the height for an extra line.
     */
    @Test
    public void resizeTextFollowsTextAndDrawsInItsColour() {
        TextSticker text = new TextSticker(ctx).setText("ab").setTextColor(Color.GREEN);
        text.resizeText();
        int width = text.getWidth(), height = text.getHeight();
        text.setText("ab longer");
        text.resizeText();
        assertTrue(text.getWidth() > width);
        text.setText("ab\nab");
        text.resizeText();
        assertTrue(text.getHeight() > height);
        Bitmap b = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        // With the matrix reset, the sticker draws at the origin of a bitmap of its own size.
        text.getMatrix().reset();
        text.draw(new Canvas(b));
        int green = 0;
        // Exact-colour count: more than 20 fully green pixels shows the text was drawn in its
        // colour.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) green += b.getPixel(x, y) == Color.GREEN ? 1 : 0;
        assertTrue(green > 20);
    }
}
