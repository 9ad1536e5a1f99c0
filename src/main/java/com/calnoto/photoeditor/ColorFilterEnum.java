/*
 * Selects which colour adjustment PhotoEditor.setColorFilter changes.
 */
package com.calnoto.photoeditor;

public enum ColorFilterEnum {
    BRIGHTNESS,
    SATURATION
}
