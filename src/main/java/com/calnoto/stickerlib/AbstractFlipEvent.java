/*
 * Icon touch handler that flips the current sticker when the touch lifts, in the direction a
 * subclass supplies. Touch down and move do nothing.
 */
package com.calnoto.stickerlib;

import android.view.MotionEvent;

public abstract class AbstractFlipEvent implements StickerIconEvent {
    public abstract int getFlipDirection();

    @Override
    public void onActionUp(StickersView stickersView, MotionEvent event) {
        stickersView.flipCurrentSticker(getFlipDirection());
    }

    @Override
    public void onActionDown(StickersView stickersView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickersView stickersView, MotionEvent event) {

    }

}
