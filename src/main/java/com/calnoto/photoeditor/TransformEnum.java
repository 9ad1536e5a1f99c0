/*
 * The four changes PhotoEditor.transformImage makes to the photo's bitmap.
 */
package com.calnoto.photoeditor;

public enum TransformEnum {
    FLIP_HORIZONTAL,
    FLIP_VERTICAL,
    ROTATE_LEFT,
    ROTATE_RIGHT
}
