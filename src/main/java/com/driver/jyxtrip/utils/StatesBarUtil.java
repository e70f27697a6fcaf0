package com.driver.jyxtrip.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Lays the screen under a transparent status bar with dark or light status icons. */
public class StatesBarUtil {

    /** Transparent status bar with dark icons, for light pages. */
    public static void fullScreenLightMode(Activity activity) {
        fullScreen(activity, true);
    }

    /** Transparent status bar with light icons, for dark pages. */
    public static void fullScreenDarkMode(Activity activity) {
        fullScreen(activity, false);
    }

    private static void fullScreen(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
