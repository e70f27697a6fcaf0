package cn.sinata.xldutils.utils

import android.content.Context

object DensityUtil {

    /**
     * Width of the screen in pixels.
     */
    fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
