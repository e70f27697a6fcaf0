// Stands in for XUI's com.xuexiang.xui.utils.DensityUtils (not served here): dp to pixels.
package com.xuexiang.xui.utils;

import android.content.res.Resources;

public class DensityUtils {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
