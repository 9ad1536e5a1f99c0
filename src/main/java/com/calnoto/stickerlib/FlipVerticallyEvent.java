/*
 * Supplies flip direction 2, the vertical flag, to AbstractFlipEvent.
 */
package com.calnoto.stickerlib;

public class FlipVerticallyEvent extends AbstractFlipEvent {
    @Override
    public int getFlipDirection() {
        return 2;
    }
}
