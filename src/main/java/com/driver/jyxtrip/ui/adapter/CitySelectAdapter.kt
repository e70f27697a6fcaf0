package com.driver.jyxtrip.ui.adapter

import android.view.Gravity
import android.view.View
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.SitePointBean
import kotlinx.android.synthetic.main.item_city_select.view.*

class CitySelectAdapter : BaseRvAdapter<SitePointBean.DataBean>() {
    override fun getLayoutResId(viewType: Int)=R.layout.item_city_select

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: SitePointBean.DataBean?) {
        if(holder!=null){
            // A new layout manager and nested adapter are built on every bind, so a recycled row
            // never keeps the previous city's sites.
            val flexlayoutManager = ChipsLayoutManager.newBuilder(context)
                    //  set vertical gravity for all items in a row
                    .setChildGravity(Gravity.CENTER)
                    //  whether RecyclerView can scroll
                    .setScrollingEnabled(true)
                    //  set maximum views count in a particular row
                    .setMaxViewsInRow(7)
                    //  a layoutOrientation of layout manager
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    // row strategy for views in completed row
                    .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                    // whether strategy is applied to last row
                    .withLastRow(true)
                    .build()
            // The item is asserted non-null; a null item throws here.
            holder.itemView.tv_city_name.text=item!!.name
            val adapter=SelectCityDetailAdapter()
            holder.itemView.recycler_view_point.layoutManager=flexlayoutManager
            holder.itemView.recycler_view_point.adapter=adapter
            // Sites go into the fresh adapter's data, then the inner list is redrawn.
            adapter.data.addAll(item.sites)
            adapter.notifyDataSetChanged()
        }
    }



}
