/*
 * Binds one row view to two items in turn, as RecyclerView does when it reuses a view. The tests
 * check that nothing from the first item stays on screen and that later edits go to the second
 * item. rebound calls the adapter's create and bind methods directly on a single holder. shown
 * lays out a real RecyclerView, so clicks and notifyDataSetChanged go through the normal bind
 * path. The themed context lets item layouts resolve the app theme's attributes.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.MajorListMoneyBean.MajorListMoneyDataBean
import com.driver.jyxtrip.bean.OrderListBean
import com.driver.jyxtrip.bean.SelectServerModeBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A row view bound to one item, then reused for another, shows and keeps only the second. */
@RunWith(RobolectricTestRunner::class)
class RecycledRowsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** The adapter's row for position 0, then the same view bound to position 1. */
    private fun <T> rebound(adapter: BaseRvAdapter<T>, first: T, second: T): View {
        adapter.data.addAll(listOf(first, second))
        // A single holder serves both positions, which is the same reuse RecyclerView performs
        // after a row scrolls out of view.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        return holder.itemView
    }

    private fun <T> shown(adapter: BaseRvAdapter<T>, items: List<T>): RecyclerView {
        adapter.data.addAll(items)
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            relayout()
        }
    }

    /**
     * Exact 1080×1920 specs make the list lay out its rows at once. Calling this again after
     * notifyDataSetChanged rebinds the visible rows.
     */
    private fun RecyclerView.relayout() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun feeAmountsGoIntoTheItemTheRowShowsNow() {
        // All three fee adapters must follow the same rule. The car adapter's row names its amount
        // field et_crossing_money, hence the id switch on the field lookup below.
        for (adapter in listOf(MajorSureMoneyAdapter(), MajorSureMoneyCarAdapter(), MajorSureMoneyPoolingAdapter())) {
            val first = MajorListMoneyDataBean("停车费", "0")
            val second = MajorListMoneyDataBean("高速费", "0")
            adapter.data.addAll(listOf(first, second))
            val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
            adapter.onBindViewHolder(holder, 0)
            val field = holder.itemView.findViewById<EditText>(
                if (adapter is MajorSureMoneyCarAdapter) R.id.et_crossing_money else R.id.et_long_go_money)
            // "5" is typed while the row shows the first item. Rebinding to the second item must
            // clear the field. Typing "12" afterwards must change only the second item, so the
            // first keeps "5"; a listener still tied to the first item would overwrite it with
            // "12".
            field.setText("5")
            adapter.onBindViewHolder(holder, 1)
            assertEquals("", field.text.toString())
            field.setText("12")

            assertEquals("5", first.amount)
            assertEquals("12", second.amount)
        }
    }

    @Test
    fun aCargoOrderInARowThatShowedARideShowsItsSenderAndGoods() {
        val gson = Gson()
        // type 1 is a ride and type 4 a cargo order. After the same row showed the ride, the cargo
        // bind must make tv_people_num and tv_remark visible and put cargoNumber into tv_remark.
        val ride = gson.fromJson("""{"type":1,"name":"快车","time":"","startAddress":"a","endAddress":"b"}""", OrderListBean.DataBean::class.java)
        val cargo = gson.fromJson("""{"type":4,"name":"小件物流","time":"","startAddress":"a","endAddress":"b","user":"王先生","cargoNumber":"3件","arriveTimeExpect":"","driverImg":"","userImg":""}""", OrderListBean.DataBean::class.java)
        val row = rebound(MainAdapter(), ride, cargo)

        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_people_num).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_remark).visibility)
        assertEquals("3件", row.findViewById<TextView>(R.id.tv_remark).text.toString())
    }

    @Test
    fun aRedrawnRowShowsTheSelectionTheAdapterHolds() {
        val modes = ServerModeAdapter()
        val modeList = shown(modes, listOf("快车", "专车"))
        // The click stores the selection in the adapter. After notifyDataSetChanged and a
        // relayout, row 0 must show iv_select from that stored state.
        modeList.getChildAt(0).performClick()
        modes.notifyDataSetChanged()
        modeList.relayout()
        assertEquals(View.VISIBLE, modeList.getChildAt(0).findViewById<View>(R.id.iv_select).visibility)

        val ticks = SelectServerModeAdapter()
        val tickList = shown(ticks, listOf(1, 2).map { id -> Gson().fromJson("""{"id":$id,"name":"模式$id"}""", SelectServerModeBean.DataBean::class.java) })
        tickList.getChildAt(0).performClick()
        // Clearing selectPosition after the click leaves the adapter with no selection. The
        // redrawn row must then hide iv_img and switch its name back to the black_333333 colour,
        // whatever the click had set.
        ticks.selectPosition.clear()
        ticks.notifyDataSetChanged()
        tickList.relayout()
        val name = tickList.getChildAt(0).findViewById<TextView>(R.id.tv_name)
        assertEquals(View.GONE, tickList.getChildAt(0).findViewById<View>(R.id.iv_img).visibility)
        assertEquals(ContextCompat.getColor(context, R.color.black_333333), name.currentTextColor)
    }
}
