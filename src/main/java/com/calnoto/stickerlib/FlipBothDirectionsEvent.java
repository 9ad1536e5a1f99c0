package com.calnoto.stickerlib;

/**
 * Flips the current sticker across both axes in one tap.
 */
public class FlipBothDirectionsEvent extends AbstractFlipEvent {
    @Override
    public int getFlipDirection() {
        // horizontal (1) and vertical (2) flags combined
        return 3;
    }
}
