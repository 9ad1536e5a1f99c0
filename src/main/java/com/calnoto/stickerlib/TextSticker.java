/*
 * A sticker whose content is its text, drawn in the paint's colour and typeface at a fixed 32sp
 * size, with padding of a quarter of the text size on every side. Width and height are cached
 * fields that only resizeText updates, and it also shifts the matrix so the centre stays put.
 * drawContent uses the same padding and line spacing, so the text fills the box that resizeText
 * measured.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker that draws its text, one centred row per line, in its colour and typeface. Its size
 * follows the text only when resizeText() is called.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private String fontName;
    private int width;
    private int height;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        // For example, 32sp at a density of 2 is 64px, which gives 16px of padding.
        padding = Math.round(paint.getTextSize() / 4);
        // Sizes the sticker for empty text: one line's height plus padding.
        resizeText();
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return paint.getColor();
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Fits the size to the current text, keeping the sticker's centre where it was.
     */
    public void resizeText() {
        float textWidth = 0;
        // split drops trailing empty strings, so a final newline adds no line, while empty text
        // still gives one empty line.
        String[] lines = text.split("\n");
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        int newWidth = (int) Math.ceil(textWidth) + 2 * padding;
        int newHeight = (int) Math.ceil(lines.length * paint.getFontSpacing()) + 2 * padding;
        // preTranslate works in sticker space, so moving by half the size change keeps the centre
        // fixed. For example, a width going from 100 to 140 shifts by -20, and the box grows 20 on
        // each side.
        getMatrix().preTranslate((width - newWidth) / 2f, (height - newHeight) / 2f);
        width = newWidth;
        height = newHeight;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // ascent is negative, so subtracting it puts the top of the first line at the padding.
        float y = padding - paint.ascent();
        for (String line : text.split("\n")) {
            // Each line is centred on its own measured width.
            canvas.drawText(line, (width - paint.measureText(line)) / 2, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
