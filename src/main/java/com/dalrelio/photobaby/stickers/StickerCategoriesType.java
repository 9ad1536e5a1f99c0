/*
 * Ten constants that serve as the type tag carried by CategoriesModel.
 */
package com.dalrelio.photobaby.stickers;

public enum StickerCategoriesType {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGHT,
    NINE,
    TEN;
}
