// Stand-in for XPopup 2.x (not served): the window options a Builder hands to its popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean hasStatusBar = true;
    public boolean isLightStatusBar = false;
    public boolean autoOpenSoftInput = false;
    public boolean isDestroyOnDismiss = false;
}
