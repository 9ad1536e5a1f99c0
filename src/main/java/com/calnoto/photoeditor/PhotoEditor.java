/*
 * Drives the editing of the photo held by a PhotoEditorView. Stickers go to its StickersView, a
 * frame goes to its frame view, and brightness and saturation become a colour filter on the photo
 * view; all of these show live without changing the bitmap. Transforms are the exception: they
 * build a flipped or rotated copy of the current bitmap and set it as the photo at once. merge,
 * reached through either save method, draws the filtered photo, the frame and the stickers into
 * one new bitmap, then clears the filter, the frame and the stickers so nothing is applied twice.
 * The brightness and saturation fields persist between setColorFilter calls and restart from
 * neutral once the photo's filter has been cleared.
 */
package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.calnoto.stickerlib.DrawableSticker;
import com.calnoto.stickerlib.OnTextClickListener;
import com.calnoto.stickerlib.Sticker;
import com.calnoto.stickerlib.StickersView;
import com.calnoto.stickerlib.TextSticker;

/**
 * Edits the photo of a PhotoEditorView: stickers, frame and colour are shown over or on the photo
 * until a save merges them into the editor's bitmap.
 */
public class PhotoEditor {
    private Context context;
    private PhotoEditorView parentView;
    private TouchImageView imageView;
    private StickersView stickersView;
    private Bitmap frame;
    private int brightness;
    private float saturation = 1;

    /**
     * Only Builder creates an editor. The photo view and the stickers layer are read once from the
     * parent here, so the parent must already have built its children.
     */
    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        imageView = parentView.getTouchImageView();
        stickersView = parentView.stickersView;
    }

    /**
     * When true, a touch on empty space deselects the current sticker; when false, the selection
     * stays.
     */
    public void setUnselectedAllStickersOnBackTouch(boolean unselect) {
        stickersView.setUnselectedAllStickersOnBackTouch(unselect);
    }

    public void setOnTextStickerListener(OnTextClickListener onTextClickListener) {
        stickersView.setOnTextClickListener(onTextClickListener);
    }

    public void addImageSticker(Drawable drawable) {
        stickersView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * The sticker is built with the dialog's text, colour, typeface and font name before it is
     * sized.
     */
    public void addTextSticker(TextStickerData data) {
        TextSticker textSticker = new TextSticker(context)
                .setText(data.getInputText())
                .setTextColor(data.getColorCode())
                .setTypeface(data.getTypeFace())
                .setFontName(data.getFontName());
        // Must run after the setters: the constructor sized the sticker for empty text, and
        // addSticker centres and scales it by its width and height.
        textSticker.resizeText();
        stickersView.addSticker(textSticker);
    }

    /**
     * Only redraws the stickers layer, so the sticker must already be in it and have been edited
     * in place.
     */
    public void replaceSticker(TextSticker textSticker) {
        stickersView.replace(textSticker);
    }

    public void removeAllStickers() {
        stickersView.removeAllStickers();
    }

    /**
     * Kept in the field so merge can draw it; the frame view shows it stretched over the photo's
     * shown area.
     */
    public void addFrame(Bitmap bitmap) {
        frame = bitmap;
        parentView.frameView.setImageBitmap(bitmap);
    }

    public void cleanFrameView() {
        frame = null;
        parentView.frameView.setImageDrawable(null);
    }

    /**
     * BRIGHTNESS takes offset (-100..+100), SATURATION takes value (0..2, 1 unchanged); the other
     * one keeps its last value, unless the photo's filter was cleared or merged since.
     */
    public void setColorFilter(float value, int offset, ColorFilterEnum type) {
        // A null filter means merge or another caller cleared it, so the stored values no longer
        // describe the photo and both restart from neutral.
        if (imageView.getColorFilter() == null) {
            brightness = 0;
            saturation = 1;
        }
        if (type == ColorFilterEnum.BRIGHTNESS) {
            brightness = offset;
        } else {
            saturation = value;
        }
        // setSaturation fills the 4x5 matrix, and getArray exposes the matrix's own array, so
        // writing into it changes the matrix.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        float[] array = colorMatrix.getArray();
        // Indexes 4, 9 and 14 are the red, green and blue offsets, so brightness adds the same
        // amount to each channel. For example, offset 40 with saturation 1 turns a red of 100 into
        // 140, and results clamp at 255.
        array[4] = array[9] = array[14] = brightness;
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Each call works on the current bitmap, so four ROTATE_RIGHT calls bring back the starting
     * orientation.
     */
    public void transformImage(TransformEnum transform) {
        Matrix matrix = new Matrix();
        switch (transform) {
            case FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ROTATE_LEFT:
                matrix.setRotate(-90);
                break;
            // Reached by ROTATE_RIGHT, and by any other value, which rotates 90 degrees to the
            // right.
            default:
                matrix.setRotate(90);
                break;
        }
        Bitmap bitmap = getBitmap();
        // The new bitmap is sized to the transformed bounds, so a rotation swaps the sides:
        // 800x600 becomes 600x800. The last argument filters the pixels. The colour filter and the
        // stickers are not applied here.
        parentView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Both save methods run the same merge, which bakes in every sticker, not only the text ones,
     * along with the frame and the colour filter.
     */
    public void saveTextStickersToBitmap() {
        merge();
    }

    public void saveStickersToBitmap() {
        merge();
    }

    /**
     * The bitmap last set on the photo view, without filter, frame or stickers.
     */
    public Bitmap getBitmap() {
        return imageView.getBitmap();
    }

    /**
     * Draws the photo as its view shows it, the frame and every sticker into a new bitmap that
     * becomes the photo.
     */
    private void merge() {
        Bitmap bitmap = getBitmap();
        // The result takes the bitmap's own pixel size rather than the view's, so the merge keeps
        // full resolution.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Copying the view's filter writes brightness and saturation into the pixels.
        paint.setColorFilter(imageView.getColorFilter());
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (frame != null) {
            // A null source rect stretches the whole frame over the bitmap, matching the FIT_XY
            // frame view.
            canvas.drawBitmap(frame, null, bitmapRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // sticker coordinates are the editor view's: map the photo's shown area onto the bitmap
        Matrix matrix = new Matrix();
        // FILL maps the shown rect exactly onto the bitmap. For example, a 2000x1000 photo shown
        // at 0,100 to 1000,600 gives a scale of 2, so a sticker at view point 500,350 lands at
        // 1000,500.
        matrix.setRectToRect(parentView.getPhotoRect(), bitmapRect, Matrix.ScaleToFit.FILL);
        // Concatenated only after the photo and frame are drawn, so only the stickers are
        // transformed.
        canvas.concat(matrix);
        // getStickers returns a copy, so removing each sticker while iterating is allowed. List
        // order keeps later stickers on top.
        for (Sticker sticker : stickersView.getStickers()) {
            sticker.draw(canvas);
            stickersView.remove(sticker);
        }
        // Clearing the filter and the frame after they are baked in stops them being applied again
        // over the result. The null filter also makes the next setColorFilter restart from
        // neutral.
        imageView.setColorFilter(null);
        cleanFrameView();
        parentView.setImageBitmap(result);
    }

    /**
     * Captures the context and the parent view; build hands them to the private constructor.
     */
    public static class Builder {
        private Context context;
        private PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            parentView = photoEditorView;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
