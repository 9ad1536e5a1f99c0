package com.dalrelio.photobaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Common {

    // Grid thumbnails are decoded at no less than this size on each side.
    private static final int THUMB_SIZE = 150;

    /**
     * Decodes the photo behind a content or file Uri; null when it can't be read.
     */
    public static Bitmap loadBitmapUriFromFile(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the photo at a file path; null when it can't be read.
     */
    public static Bitmap loadBitmapImageFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes a grid thumbnail, halving the size while both sides stay at least THUMB_SIZE.
     */
    public static Bitmap decodeSampledBitmap(InputStream in) throws IOException {
        BufferedInputStream stream = new BufferedInputStream(in);
        // The mark lets reset rewind after the bounds pass. The large limit keeps everything read
        // by that pass buffered.
        stream.mark(Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        stream.reset();
        int sampleSize = 1;
        // Example: 4000x3000 stops at 16, giving about 250x187, because 32 would give 125 on the
        // wide side. An unreadable stream leaves outWidth at -1, so the sample stays 1.
        while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
