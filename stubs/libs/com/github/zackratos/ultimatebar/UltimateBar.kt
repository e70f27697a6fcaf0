// Stands in for UltimateBar (com.github.zackratos.ultimatebar, not served here): the builder chain
// with(activity).statusDrawable2(..).applyNavigation(..).navigationDark(..).create().immersionBar(),
// which lays the window's content under transparent system bars and paints the status bar area.
package com.github.zackratos.ultimatebar

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Does all of its work in immersionBar. It clears the translucent flags and lays the content under
 * the bars through system UI flags. It then paints the status area with a tagged view, added to
 * the decor on the first call and reused afterwards, sized from the platform status_bar_height
 * dimension, or 0 when that is absent.
 */
class UltimateBar private constructor(
    private val activity: Activity,
    private val statusDrawable: Drawable?,
    private val applyNavigation: Boolean,
    private val navigationDark: Boolean
) {
    companion object {
        private const val STATUS_VIEW_TAG = "ultimate_bar_status_view"

        fun with(activity: Activity): Builder = Builder(activity)
    }

    class Builder internal constructor(private val activity: Activity) {
        private var statusDrawable: Drawable? = null
        private var applyNavigation = false
        private var navigationDark = false

        fun statusDrawable2(drawable: Drawable?): Builder = apply { statusDrawable = drawable }

        fun applyNavigation(apply: Boolean): Builder = apply { applyNavigation = apply }

        fun navigationDark(dark: Boolean): Builder = apply { navigationDark = dark }

        fun create(): UltimateBar = UltimateBar(activity, statusDrawable, applyNavigation, navigationDark)
    }

    fun immersionBar() {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (applyNavigation) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            window.navigationBarColor = Color.TRANSPARENT
        }
        if (navigationDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = Color.TRANSPARENT
        if (statusDrawable != null) {
            val decor = window.decorView as ViewGroup
            val statusView = decor.findViewWithTag<View>(STATUS_VIEW_TAG) ?: View(activity).also {
                it.tag = STATUS_VIEW_TAG
                decor.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight()))
            }
            statusView.background = statusDrawable
        }
    }

    private fun statusBarHeight(): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
