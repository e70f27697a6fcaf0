// Stands in for SmartRefreshLayout's com.scwang.smartrefresh.layout.util.SmartUtil (not served here):
// dp to pixels on the system display metrics.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
