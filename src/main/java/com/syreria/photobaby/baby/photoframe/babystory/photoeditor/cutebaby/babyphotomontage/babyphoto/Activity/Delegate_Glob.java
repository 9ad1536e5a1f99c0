package com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity;

import java.io.File;

/**
 * Values shared by the editor, the share screen and My creations.
 */
public class Delegate_Glob {

    // Folder under external storage that saved images go to
    public static String Edit_Folder_name = "Baby Photo Editor";
    // Last saved image, and its path for the share screen
    public static File file;
    /**
     * Null until a save sets it. Delegate_ShareActivity needs a path here before it opens.
     */
    public static String urlForShareImage;
    // Text the share intents send
    public static String app_name = "Baby Photo Editor";
    /**
     * Added after app_name in the text of every share.
     */
    public static String acc_link = "https://play.google.com/store/apps/details?id=com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto";
}
