package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnoto.stickerlib.Sticker;
import com.calnoto.stickerlib.StickersView;

/**
 * Stacks the photo, the frame laid over the photo's shown area and the stickers on top. It has no
 * background, so outside the photo it stays transparent.
 */
public class PhotoEditorView extends FrameLayout {
    private TouchImageView touchImageView;
    ImageView frameView;
    StickersView stickersView;
    private RectF photoRect = new RectF();

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchImageView = new TouchImageView(context);
        frameView = new ImageView(context);
        // FIT_XY stretches the frame to exactly the photo's shown area, matching how merge draws
        // it.
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        stickersView = new StickersView(context);
        // Add order is draw order: photo, then frame, then stickers on top. The last child also
        // gets touches first.
        addView(touchImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickersView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TouchImageView getTouchImageView() {
        return touchImageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        touchImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RectF rect = getPhotoRect();
        // when this view is resized (a panel shows or hides), the stickers keep their place on the photo
        if (changed && !photoRect.isEmpty() && !rect.isEmpty()) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(photoRect, rect, Matrix.ScaleToFit.CENTER);
            for (Sticker sticker : stickersView.getStickers()) {
                sticker.getMatrix().postConcat(matrix);
            }
        }
        photoRect = rect;
        // Runs after super.onLayout, so it replaces the full-size layout that frameView got as a
        // child.
        frameView.layout(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /**
     * Where the photo shows, in this view's coordinates (which the stickers share).
     */
    RectF getPhotoRect() {
        Drawable drawable = touchImageView.getDrawable();
        // Empty when there is no photo, which onLayout treats as nothing to follow.
        RectF rect = drawable == null ? new RectF() : new RectF(drawable.getBounds());
        touchImageView.getImageMatrix().mapRect(rect);
        return rect;
    }
}
