/*
 * Shows the price-filter dropdown under the buy-list's top bar and keeps its inputs in step with
 * the price fields held by carBuyListFragment. On open, the low and high price boxes and the
 * preset grid are filled from the fragment's stored values. The preset grid and the two EditTexts
 * are linked through the handler and listener attached to them. Edits are written back to the
 * fragment only when tv_sure is tapped, and that tap also triggers the list refresh. Dismissing or
 * resetting leaves the fragment untouched.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.setTextChange
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneySelectAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CarMoneyPopupAction(private val activity: CarBuyActivity) : Function0<Unit> {
    override fun invoke() {
        // allFailse is called with the price tab's view here, and with null on every path that
        // closes the popup.
        activity.allFailse(activity.findViewById(R.id.tv_money))
        // The view is inflated with a null parent, so the popup's own width and height settings
        // decide its size.
        val view = activity.layoutInflater.inflate(R.layout.pop_car_money, null);
        val pop = EasyPopup()
            .setContentView(view)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBackgroundDimEnable(false)
            .setOutsideTouchable(true)
        var startTransferPrice = "";
        var endTransferPrice = "";
        pop.showAsDropDown(activity.findViewById<LinearLayout>(R.id.ll_tops))
        val carMoneySelectAdapter = CarMoneySelectAdapter()
        val transferPriceStr = activity.carBuyListFragment.transferPriceStr;
        // A select value of -1 means no preset is chosen. An empty stored string maps to -1, and
        // any other string is looked up by its text, so the highlight from the last confirm comes
        // back when the popup reopens.
        carMoneySelectAdapter.select =
            if (transferPriceStr.isEmpty()) -1 else carMoneySelectAdapter.getSelectByText(
                transferPriceStr
            )
        view.findViewById<EditText>(R.id.et_money_low)
            .setText(activity.carBuyListFragment.startTransferPrice)
        view.findViewById<EditText>(R.id.et_money_tall)
            .setText(activity.carBuyListFragment.endTransferPrice)
        view.findViewById<RecyclerView>(R.id.recycler_view_money_list).layoutManager =
            GridLayoutManager(activity, 4)
        // The grid rows come from the adapter's own arraStr, so select indexes straight into that
        // array.
        carMoneySelectAdapter.data.addAll(carMoneySelectAdapter.arraStr)
        view.findViewById<RecyclerView>(R.id.recycler_view_money_list).adapter =
            carMoneySelectAdapter
        // The same handler class is attached to both price boxes, so typing in either box reaches
        // the preset adapter.
        view.findViewById<EditText>(R.id.et_money_low)
            .setTextChange(PresetPriceClearHandler(carMoneySelectAdapter))
        view.findViewById<EditText>(R.id.et_money_tall)
            .setTextChange(PresetPriceClearHandler(carMoneySelectAdapter))
        carMoneySelectAdapter.setOnItemClickListener(PresetPriceClickListener(view, carMoneySelectAdapter))

        // Tapping the dim area only closes the popup; typed prices and preset choices are
        // discarded because nothing is copied to the fragment.
        view.findViewById<View>(R.id.view_dismiss_money).clickDelay {
            activity.allFailse(null)
            pop.dismiss()
        }
        //  最低价格 et_money_low
        // 最高价格 et_money_tall
        // tv_reset 重置
        // tv_sure 确定
        view.findViewById<TextView>(R.id.tv_sure).clickDelay {
            // The fragment fields are set before autoRefresh so that the reload reads the new
            // values.
            activity.carBuyListFragment.startTransferPrice =
                view.findViewById<EditText>(R.id.et_money_low).getContent().also {
                    startTransferPrice = it;
                }
            activity.carBuyListFragment.endTransferPrice =
                view.findViewById<EditText>(R.id.et_money_tall).getContent().also {
                    endTransferPrice = it;
                }
            // The search text is copied too, so the refresh keeps the current keyword filter.
            activity.carBuyListFragment.serachName = activity.findViewById<EditText>(
                R.id.et_search
            ).getContent()
            // This is the inverse of the mapping on open: select -1 stores "", and select 2 stores
            // arraStr[2].
            activity.carBuyListFragment.transferPriceStr =
                if (carMoneySelectAdapter.select == -1) "" else carMoneySelectAdapter.arraStr[carMoneySelectAdapter.select]
            // requireView throws if the fragment has no view at this moment.
            activity.carBuyListFragment.requireView()
                .findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
            activity.allFailse(null)
            pop.dismiss()
        }
        // Reset clears only the popup's inputs and selection; the fragment keeps its old filter
        // until tv_sure is tapped.
        view.findViewById<TextView>(R.id.tv_reset).clickDelay {
            startTransferPrice = "";
            endTransferPrice = "";
            carMoneySelectAdapter.select = -1
            carMoneySelectAdapter.notifyDataSetChanged()
            view.findViewById<EditText>(R.id.et_money_low).setText("")
            view.findViewById<EditText>(R.id.et_money_tall).setText("")
        }
    }

}
