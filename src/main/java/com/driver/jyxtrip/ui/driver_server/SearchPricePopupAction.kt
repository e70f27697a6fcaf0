/*
 * Opens the price filter as a drop-down under the top bar. It shows a four-column grid of preset
 * price labels and two text fields for a custom low and high bound, both filled from the values
 * the car list fragment last applied. Picking a preset marks it and clears the custom fields, so a
 * preset and typed bounds are not shown together. The dismiss, confirm and reset buttons each get
 * their own action object. Confirm and reset receive the same holders, adapter and view, so they
 * work on the same state.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

import kotlin.jvm.internal.Ref

internal class SearchPricePopupAction(val activity: CarBuySearchActivity) : () -> Unit {
    /**
     * Builds the price popup. The holders let the sure and reset handlers share one pair of price
     * strings.
     */
    override fun invoke() {
        activity.allFailse(activity.findViewById<TextView>(R.id.tv_money))
        val view = activity.layoutInflater.inflate(R.layout.pop_car_money, null)
        val pop = EasyPopup()
            .setContentView(view)
            .setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
            .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
            .setBackgroundDimEnable(false)
            .setOutsideTouchable(true)
        val startTransferPrice = Ref.ObjectRef<String>().apply { element = "" }
        val endTransferPrice = Ref.ObjectRef<String>().apply { element = "" }
        pop.showAsDropDown(activity.findViewById<LinearLayout>(R.id.ll_tops))
        val adapter = CarMoneySelectAdapter()
        // The preset highlight is restored by matching the stored label text back to its index in
        // the grid.
        adapter.select = adapter.getSelectByText(activity.carBuyListFragment.transferPriceStr)
        view.findViewById<EditText>(R.id.et_money_low).setText(activity.carBuyListFragment.startTransferPrice)
        view.findViewById<EditText>(R.id.et_money_tall).setText(activity.carBuyListFragment.endTransferPrice)
        view.findViewById<RecyclerView>(R.id.recycler_view_money_list).layoutManager = GridLayoutManager(activity, 4)
        // The grid rows are the adapter's own label list, so a row position is also an index into
        // arraStr, which the confirm action relies on.
        adapter.data.addAll(adapter.arraStr)
        view.findViewById<RecyclerView>(R.id.recycler_view_money_list).adapter = adapter
        adapter.setOnItemClickListener { view1, position ->
            adapter.select = position
            adapter.notifyDataSetChanged()
            view.findViewById<EditText>(R.id.et_money_low).setText("")
            view.findViewById<EditText>(R.id.et_money_tall).setText("")
        }
        view.findViewById<View>(R.id.view_dismiss_money).clickDelay(SearchPriceDismissAction(this, pop))

        view.findViewById<TextView>(R.id.tv_sure)
            .clickDelay(SearchPriceConfirmAction(this, startTransferPrice, view, endTransferPrice, adapter, pop))

        view.findViewById<TextView>(R.id.tv_reset)
            .clickDelay(SearchPriceResetAction(startTransferPrice, endTransferPrice, adapter, view))

    }
}
