package com.driver.jyxtrip

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.netUtls.HttpManager
import com.driver.jyxtrip.utils.OSSUtil
import org.robolectric.Robolectric
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiError
import stubserver.StubServer

/** Points the app's requests and uploads at the in-process stand-in (null: back to the settings). */
fun pointAt(server: StubServer?) {
    HttpManager.setBaseUrl(server?.url())
    OSSUtil.endpointOverride = server?.url()?.trimEnd('/')
}

/** Runs the main looper until done() or timeoutMs; the stand-in's answers arrive there from other threads. */
fun awaitMain(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMs
    shadowOf(Looper.getMainLooper()).idle()
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return done()
}

/** The screen activity started last, created and shown the way the system would (null if none). */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> startedScreen(activity: Activity): T? {
    val intent = shadowOf(activity).nextStartedActivity ?: return null
    val type = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * The texts of the visible views under view, in layout order: text views as drawn (passwords as
 * dots) and the text of the page a web view was given.
 */
fun shownTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf((view.transformationMethod?.getTransformation(view.text, view) ?: view.text).toString()).filter { it.isNotBlank() }
    view is WebView -> listOfNotNull(shadowOf(view).lastLoadDataWithBaseURL?.data?.replace(Regex("<style>.*?</style>|<[^>]*>"), " ")?.trim())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The screen's list scrolled to its end, then a finger drawn up over it: the list asks for its next page. */
fun pullUp(screen: Activity) {
    screen.findViewById<RecyclerView>(R.id.recycler_view).run { scrollToPosition(adapter!!.itemCount - 1) }
    shadowOf(Looper.getMainLooper()).idle()
    val layout = screen.findViewById<View>(R.id.smart_refresh_layout)
    val time = SystemClock.uptimeMillis()
    val (from, to) = layout.height * 0.8f to layout.height * 0.1f
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
    }
}

/**
 * The pages a paged list screen asks endpoint for when its second page fails once: the first
 * page, then two pulls, the second after the failure is shown. Every other answer is ten rows.
 */
fun pagesAskedAroundAFailedPage(server: StubServer, endpoint: String, row: JsonObject, open: () -> Activity): List<String> {
    val asked = ArrayList<String>()
    server.register(endpoint) { call ->
        if (synchronized(asked) { asked.add(call.params["pageNum"]!!); asked.size } == 2) throw ApiError.refused("请稍后再试")
        JsonArray().apply { repeat(10) { add(row) } }
    }
    val screen = open()
    val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
    awaitMain { list.adapter?.itemCount == 10 }
    pullUp(screen)
    awaitMain { ShadowToast.getTextOfLatestToast() == "请稍后再试" }
    pullUp(screen)
    awaitMain { list.adapter?.itemCount == 20 }
    return synchronized(asked) { asked.take(3) }
}
