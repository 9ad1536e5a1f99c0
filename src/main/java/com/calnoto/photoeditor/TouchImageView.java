package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The photo view: shows the editor's bitmap fitted to the view. Transforms replace the bitmap, so
 * the one remembered by saveMatrixBeforeTransform is what saveTransformation(false) puts back.
 */
public class TouchImageView extends ImageView {
    private Bitmap bitmap;
    private Bitmap savedBitmap;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Kept because the editor needs the bitmap itself, not the drawable that wraps it.
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void saveMatrixBeforeTransform() {
        // Later transforms and merges replace the bitmap without changing this one. A merge done
        // after this call is also undone by saveTransformation(false).
        savedBitmap = bitmap;
    }

    /**
     * true keeps the transforms done since saveMatrixBeforeTransform, false puts the photo back as
     * it was then. Either way the remembered photo is dropped, so a later call changes nothing.
     */
    public void saveTransformation(boolean save) {
        if (!save && savedBitmap != null) {
            setImageBitmap(savedBitmap);
        }
        savedBitmap = null;
    }
}
