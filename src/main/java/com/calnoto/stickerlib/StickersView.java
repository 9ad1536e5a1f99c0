/*
 * Holds the stickers in draw order and turns touches into changes of the selected sticker's
 * matrix. onTouchEvent runs a small state machine in mode. A down on one of the selected sticker's
 * icons enters ICON and forwards the gesture to that icon's event object. A down on a sticker
 * enters DRAG, a second finger turns DRAG into ZOOM_ROTATE, and lifting or cancelling returns to
 * NONE. Each drag or two-finger gesture copies the start matrix into downMatrix, and every move
 * rebuilds the matrix from that copy, so changes don't pile up across move events. onDraw draws
 * all stickers, then the border and icons of the selected one.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer over the photo holding the stickers. A touch selects the topmost sticker
 * under it, a drag moves it, two fingers scale and rotate it about its centre. The selected
 * sticker gets a border and one flip icon at each of three corners.
 */
public class StickersView extends FrameLayout {
    /**
     * Gesture states held in mode; in NONE, moves are ignored.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_ROTATE = 2, ICON = 3;
    // Corner index (see Sticker.getCorners) of each icon: top-left, top-right, bottom-right.
    private static final int[] ICON_CORNERS = {0, 1, 2};

    /**
     * Index order is draw order: the last sticker is drawn on top and is found first by
     * findSticker.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Parallel to iconDrawables and ICON_CORNERS: drawable i sits at corner ICON_CORNERS[i], and a
     * touch on it goes to iconEvents[i].
     */
    private final StickerIconEvent[] iconEvents = {new FlipHorizontallyEvent(), new FlipVerticallyEvent(),
            new FlipBothDirectionsEvent()};
    private final Drawable[] iconDrawables = new Drawable[3];
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix when the current drag or two-finger gesture began.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * How far a finger may travel before a drag counts as a move; below it, the touch can still be
     * a tap.
     */
    private final int touchSlop;
    private Sticker currentSticker;
    private StickerIconEvent currentIcon;
    private OnTextClickListener onTextClickListener;
    private boolean unselectedAllStickersOnBackTouch;
    private int mode = NONE;
    /**
     * Set once the finger passes touchSlop and kept until the next down, so coming back to the
     * start still counts as a drag, not a tap.
     */
    private boolean moved;
    private float downX, downY, oldDistance, oldRotation;
    /**
     * The sticker's centre in view space, fixed when the second finger lands, so scaling and
     * rotation pivot on one point.
     */
    private float[] center;

    public StickersView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; without this, no stickers would be drawn.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        // The order must match iconEvents and ICON_CORNERS.
        int[] icons = {R.drawable.sticker_ic_flip_horizontal, R.drawable.sticker_ic_flip_vertical,
                R.drawable.sticker_ic_flip_both};
        for (int i = 0; i < icons.length; i++) {
            iconDrawables[i] = ContextCompat.getDrawable(context, icons[i]);
        }
    }

    /**
     * Adds the sticker centred in the view, shrunk to at most half the view, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // For example, a 400x300 view and an 800x200 sticker give min(200/800, 150/200) = 0.25.
        float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
        Matrix matrix = sticker.getMatrix();
        // Centres the sticker at its natural size; the postScale below shrinks it in place about
        // the view centre.
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        // scale is at least 1 when the sticker already fits in half the view, so small stickers
        // are never enlarged. It is 0 before the view has a size, and then no scaling happens.
        if (scale > 0 && scale < 1) {
            matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        // Added last, so it draws on top and becomes the selection.
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    /**
     * The sticker was edited in place (TextSticker.resizeText keeps its centre); redraws it.
     */
    public void replace(Sticker sticker) {
        invalidate();
    }

    public void remove(Sticker sticker) {
        stickers.remove(sticker);
        // Dropping the selection stops onDraw from drawing a border and icons for a sticker no
        // longer in the list.
        if (currentSticker == sticker) currentSticker = null;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /**
     * A copy in draw order, so callers may remove stickers while walking it.
     */
    public List<Sticker> getStickers() {
        return new ArrayList<>(stickers);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setUnselectedAllStickersOnBackTouch(boolean unselected) {
        unselectedAllStickersOnBackTouch = unselected;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        onTextClickListener = listener;
    }

    /**
     * Flips the selected sticker about its centre: 1 horizontally, 2 vertically, 3 both.
     */
    public void flipCurrentSticker(int direction) {
        if (currentSticker != null) {
            currentSticker.flip(direction);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Border and icons come after all stickers, so they stay visible over them.
        if (currentSticker == null) return;
        float[] p = currentSticker.getCorners();
        for (int i = 0; i < 4; i++) {
            // j wraps from 3 to 0, closing the border from the bottom-left back to the top-left
            // corner.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], borderPaint);
        }
        for (int i = 0; i < iconDrawables.length; i++) {
            int x = Math.round(p[2 * ICON_CORNERS[i]]), y = Math.round(p[2 * ICON_CORNERS[i] + 1]);
            // Each icon is a square as wide as its drawable's intrinsic width, centred on its
            // corner.
            int r = iconDrawables[i].getIntrinsicWidth() / 2;
            iconDrawables[i].setBounds(x - r, y - r, x + r, y + r);
            iconDrawables[i].draw(canvas);
        }
    }

    /**
     * Hit-tests a circle with half the icon's width as radius around each icon corner. Only the
     * selected sticker has icons, so with no selection this returns null.
     */
    private StickerIconEvent findIcon(float x, float y) {
        if (currentSticker == null) return null;
        float[] p = currentSticker.getCorners();
        for (int i = 0; i < iconDrawables.length; i++) {
            float r = iconDrawables[i].getIntrinsicWidth() / 2f;
            if (Math.hypot(x - p[2 * ICON_CORNERS[i]], y - p[2 * ICON_CORNERS[i] + 1]) <= r) {
                return iconEvents[i];
            }
        }
        return null;
    }

    /**
     * Walks from the end, so where stickers overlap the topmost one wins.
     */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    /**
     * Reads pointers 0 and 1, so it is only called while at least two fingers are down.
     */
    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    /**
     * The angle of the line from the first to the second finger, in degrees from -180 to 180.
     */
    private static float rotation(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Icons are checked before stickers, so an icon that overlaps a sticker wins.
                currentIcon = findIcon(downX, downY);
                if (currentIcon != null) {
                    mode = ICON;
                    currentIcon.onActionDown(this, event);
                } else {
                    Sticker touched = findSticker(downX, downY);
                    // On empty space the selection stays, unless unselectedAllStickersOnBackTouch
                    // is set; then touched is null and the selection is cleared.
                    if (touched != null || unselectedAllStickersOnBackTouch) currentSticker = touched;
                    mode = touched != null ? DRAG : NONE;
                    if (touched != null) downMatrix.set(touched.getMatrix());
                    invalidate();
                }
                // Returning false in NONE declines the gesture, so the rest of it is not delivered
                // here and can reach the views below.
                return mode != NONE;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a drag starts zoom and rotate; during an icon
                // gesture or on empty space it is ignored.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = ZOOM_ROTATE;
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    center = currentSticker.getCenter();
                    // Re-read from the current matrix, so the drag done so far becomes the base.
                    downMatrix.set(currentSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ICON) {
                    currentIcon.onActionMove(this, event);
                } else if (mode == DRAG) {
                    float dx = event.getX() - downX, dy = event.getY() - downY;
                    // Once true, |= keeps moved true for the rest of the gesture.
                    moved |= Math.hypot(dx, dy) > touchSlop;
                    if (moved) {
                        // For example, a down at 100,100 and a finger now at 130,140 moves the
                        // sticker by 30,40 from where it started.
                        currentSticker.getMatrix().set(downMatrix);
                        currentSticker.getMatrix().postTranslate(dx, dy);
                        invalidate();
                    }
                } else if (mode == ZOOM_ROTATE) {
                    // The ratio of the finger distance now to the distance at the start: fingers
                    // 100px apart that spread to 150px scale by 1.5.
                    float scale = distance(event) / oldDistance;
                    Matrix matrix = currentSticker.getMatrix();
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, center[0], center[1]);
                    // Both steps pivot on the same fixed centre, so the sticker's centre stays
                    // still.
                    matrix.postRotate(rotation(event) - oldRotation, center[0], center[1]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger does nothing until a new touch.
                if (mode == ZOOM_ROTATE) mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                // A tap on a text sticker, meaning a DRAG that never passed touchSlop, hands it to
                // the listener for editing.
                if (mode == ICON) {
                    currentIcon.onActionUp(this, event);
                } else if (mode == DRAG && !moved && currentSticker instanceof TextSticker
                        && onTextClickListener != null) {
                    onTextClickListener.onEditTextChangeListener((TextSticker) currentSticker);
                }
                // Each finished gesture returns to NONE, whatever its mode was.
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture stops without calling any icon's up handler or the text
                // listener.
                mode = NONE;
                break;
        }
        return true;
    }
}
