package com.calnoto.stickerlib;

import android.view.MotionEvent;

/**
 * Receives the touch that starts on a sticker icon: down, every move, and the final up.
 */
public interface StickerIconEvent {
    /**
     * Calls come in touch order. A cancelled touch ends without onActionUp.
     */
    void onActionDown(StickersView stickersView, MotionEvent event);

    void onActionMove(StickersView stickersView, MotionEvent event);

    void onActionUp(StickersView stickersView, MotionEvent event);
}
