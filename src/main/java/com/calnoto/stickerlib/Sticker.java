package com.calnoto.stickerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn over the photo. Its content lies in 0..getWidth() x 0..getHeight(); the matrix
 * maps that space to StickersView space, and the flips mirror the content about its centre.
 */
public abstract class Sticker {
    /**
     * Final and changed in place through getMatrix. StickersView and PhotoEditorView move stickers
     * by editing this same instance.
     */
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content in sticker space.
     */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Draws the sticker with its matrix and flips onto any canvas, without border or icons.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Applied after the matrix, in sticker space, so a flip mirrors the content but leaves the
        // outline, corners and icons where they are.
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Bit 1 flips horizontally, bit 2 vertically, so 3 flips both.
     */
    void flip(int direction) {
        // Each set bit toggles, so flipping with 1 twice restores the original.
        if ((direction & 1) != 0) flippedHorizontally = !flippedHorizontally;
        if ((direction & 2) != 0) flippedVertically = !flippedVertically;
    }

    /**
     * Top-left, top-right, bottom-right and bottom-left corners in view space, as x,y pairs.
     */
    float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    float[] getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    /**
     * The test runs in sticker space, so it follows rotation and scale. Points on the edge count
     * as inside.
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
