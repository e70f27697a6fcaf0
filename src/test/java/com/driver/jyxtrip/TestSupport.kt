package com.driver.jyxtrip

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.driver.jyxtrip.netUtls.HttpManager
import com.driver.jyxtrip.utils.OSSUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
