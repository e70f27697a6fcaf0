// Stand-in for the unserved WaveSideBar library (com.gjiazhe.wavesidebar): a vertical A-Z index that
// reports the touched letter to its listener. Only the member the app calls is here.
package com.gjiazhe.wavesidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws only the letters A to Z, spread evenly over its height, with no wave bulge under the
 * finger as the library shows. Within one gesture, a letter is reported only when it changes.
 */
class WaveSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnSelectIndexItemListener {
        fun onSelectIndexItem(index: String)
    }

    private val indexItems = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#555555")
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    private var listener: OnSelectIndexItemListener? = null
    private var current = -1

    fun setOnSelectIndexItemListener(listener: OnSelectIndexItemListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = height.toFloat() / indexItems.size
        indexItems.forEachIndexed { i, s -> canvas.drawText(s, width / 2f, itemHeight * (i + 0.75f), paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (height == 0) return false
        val index = (event.y / height * indexItems.size).toInt().coerceIn(0, indexItems.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (index != current) {
                current = index
                listener?.onSelectIndexItem(indexItems[index])
            }
            else -> current = -1
        }
        return true
    }
}
