package com.calnoto.photoeditor;

import android.graphics.Typeface;

/**
 * What the text dialog hands back: the text with its colour, typeface and font name.
 */
public class TextStickerData {
    private String inputText;
    private int colorCode;
    private Typeface typeFace;
    private String fontName;

    /**
     * Values are stored as passed. Nothing is checked here, so a null typeface or font name
     * reaches the TextSticker as is.
     */
    public TextStickerData(String inputText, int colorCode, Typeface typeFace, String fontName) {
        this.inputText = inputText;
        this.colorCode = colorCode;
        this.typeFace = typeFace;
        this.fontName = fontName;
    }

    public String getInputText() {
        return inputText;
    }

    public int getColorCode() {
        return colorCode;
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public String getFontName() {
        return fontName;
    }
}
