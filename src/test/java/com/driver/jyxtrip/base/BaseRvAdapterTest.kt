/*
 * Checks that BaseRvAdapter puts a header row above its items and keeps it out of item binding and
 * item positions. The adapter gets two strings and a header layout, and is laid out in a real
 * RecyclerView at a fixed size. The test then compares the view the header creator received with
 * the one the header binder received, the items that reached onBindItem, and the positions that
 * clicks reported.
 */
package com.driver.jyxtrip.base

import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseRvAdapterTest {

    /**
     * Records each item handed to onBindItem, so the test can check that only the two data items
     * are bound as items, in order, and that the header never is.
     */
    private class Adapter : BaseRvAdapter<String>() {
        val bound = ArrayList<String?>()
        override fun getLayoutResId(viewType: Int) = R.layout.item_citylist
        override fun onBindItem(holder: BaseViewHolder?, view: View?, item: String?) {
            bound.add(item)
        }
    }

    @Test
    fun headerSitsAboveTheItemsAndClicksGiveItemPositions() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = Adapter()
        adapter.data.addAll(listOf("a", "b"))
        adapter.headView = R.layout.item_citylist
        var created: View? = null
        var bound: View? = null
        adapter.setOnHeaderViewCreator { created = it }
        adapter.setOnHeadViewBinder { _, view -> bound = view }
        val clicks = ArrayList<Int>()
        adapter.setOnItemClickListener { _, position -> clicks.add(position) }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Exact measure and layout specs make RecyclerView create its rows right away; without
        // them childCount would stay 0 and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Child 2 is item "b" under the header, so its click reports position 1. Clicking the
        // header at child 0 must report nothing, which leaves clicks equal to [1].
        list.getChildAt(2).performClick()
        list.getChildAt(0).performClick()

        assertEquals(3, list.childCount)
        assertSame(list.getChildAt(0), created)
        assertSame(created, bound)
        assertEquals(listOf("a", "b"), adapter.bound)
        assertEquals(listOf(1), clicks)
    }
}
