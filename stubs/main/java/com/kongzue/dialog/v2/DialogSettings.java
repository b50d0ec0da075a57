// Stand-in for the kongzue dialog library (not served by any registry here): the settings the app
// sets; the plain dialogs of this stand-in keep the system look.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static final int STYLE_IOS = 1;
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
    public static boolean use_blur;
    public static int style;
    public static int tip_theme;
    public static int dialog_theme;
}
