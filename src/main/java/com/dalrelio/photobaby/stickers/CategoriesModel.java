/*
 * Holder for one sticker category tab: a display name, an icon resource id and a
 * StickerCategoriesType, set once in the constructor.
 */
package com.dalrelio.photobaby.stickers;

public class CategoriesModel {

    private String mToolName;
    /**
     * Drawable resource id, applied with setImageResource in StickerPGAdapter.getTabView.
     */
    private int mToolIcon;
    private StickerCategoriesType mToolType;

    public CategoriesModel(String toolName, int toolIcon, StickerCategoriesType toolType) {
        mToolName = toolName;
        mToolIcon = toolIcon;
        mToolType = toolType;
    }

    public String getmToolName() {
        return mToolName;
    }

    public int getmToolIcon() {
        return mToolIcon;
    }

    public StickerCategoriesType getmToolType() {
        return mToolType;
    }
}
