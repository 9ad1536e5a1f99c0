/*
 * Wraps a Drawable as a sticker sized by the drawable's intrinsic size. The constructor fixes the
 * bounds at the origin, so drawContent draws it in sticker space.
 */
package com.calnoto.stickerlib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An image sticker at the drawable's intrinsic size.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
