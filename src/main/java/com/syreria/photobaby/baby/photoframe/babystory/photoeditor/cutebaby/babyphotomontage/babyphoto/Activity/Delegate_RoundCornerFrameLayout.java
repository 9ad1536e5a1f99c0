/*
 * Clips everything its children draw to a rounded rectangle covering the whole layout. The radius
 * comes from the first attribute of the Delegate_RoundCornerFrameLayout styleable in XML and
 * defaults to 0, which gives square corners. onSizeChanged rebuilds the clip path for each new
 * size, and dispatchDraw applies it around the children's drawing.
 */
package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;

public class Delegate_RoundCornerFrameLayout extends FrameLayout {

    private final Path stencilPath = new Path();
    /**
     * Held in pixels, as returned by getDimension; it stays 0 unless the attribute is set.
     */
    private float cornerRadius = 0;

    public Delegate_RoundCornerFrameLayout(final Context context) {
        this (context, null);
    }

    public Delegate_RoundCornerFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Delegate_RoundCornerFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.Delegate_RoundCornerFrameLayout, 0, 0);
        try {
            // getDimension converts a dp or sp value from XML into pixels for the current display.
            cornerRadius = styledAttributes.getDimension(0, 0);
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resetting first makes the path hold only the rectangle for the current size instead of
        // adding one shape per resize.
        stencilPath.reset();
        // The float addRoundRect overload exists only from Lollipop; older versions take the
        // RectF one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stencilPath.addRoundRect(0, 0, w, h, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            stencilPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        }
        stencilPath.close();
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        // Saving and restoring to this count keeps the clip from affecting whatever the parent
        // draws after this view.
        final int save = canvas.save();
        canvas.clipPath(stencilPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
