/*
 * Supplies flip direction 1, the horizontal flag, to AbstractFlipEvent.
 */
package com.calnoto.stickerlib;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    public int getFlipDirection() {
        return 1;
    }
}
