package com.driver.jyxtrip.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;

/** Height of the system navigation bar at the bottom of the screen. */
public class BottomBarUtils {

    private static final BottomBarUtils instance = new BottomBarUtils();

    public static BottomBarUtils getInstans() {
        return instance;
    }

    /** The bar height the system declares, whether or not the bar is shown. */
    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The height the bar takes from the window: 0 when no bar is shown below the content. */
    public int getNavigationBarHeightIfRoom(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        display.getRealSize(real);
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int room = real.y - visible.bottom;
        return Math.max(room, 0);
    }
}
