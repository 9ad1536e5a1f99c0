/*
 * Callbacks through which the sticker and frame grids pass a chosen bitmap to their host activity.
 */
package com.dalrelio.photobaby.stickers;

import android.graphics.Bitmap;

public interface StickerClickListener {
    void onStickerClick(Bitmap bitmap);
    void onFrameClick(Bitmap bitmap);
}
