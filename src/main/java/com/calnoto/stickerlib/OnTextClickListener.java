package com.calnoto.stickerlib;

/**
 * Told when a text sticker is tapped (touched and released without moving).
 */
public interface OnTextClickListener {
    /**
     * Called on the finger's release with the sticker that was tapped, only when a listener is
     * set.
     */
    void onEditTextChangeListener(TextSticker textSticker);
}
