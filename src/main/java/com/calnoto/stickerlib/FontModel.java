package com.calnoto.stickerlib;

import android.graphics.Typeface;

/**
 * A font and the name it is known by (the number of its asset font/<name>.ttf).
 */
public class FontModel {
    private Typeface typeface;
    private String fontName;

    /**
     * Neither value is checked. The name is only carried with the typeface and is not used here to
     * load it.
     */
    public FontModel(Typeface typeface, String fontName) {
        this.typeface = typeface;
        this.fontName = fontName;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getFontName() {
        return fontName;
    }
}
