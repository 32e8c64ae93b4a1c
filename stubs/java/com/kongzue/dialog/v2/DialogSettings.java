// Stand-in for Kongzue DialogV2 (not served): the settings the dialogs read. dialog_theme 1 gives
// dark select dialogs and tip_theme 1 dark tips; 0 is light. use_blur and style are kept as set:
// these dialogs are plain Android ones.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur = false;
    public static int style = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;

    private DialogSettings() {
    }
}
