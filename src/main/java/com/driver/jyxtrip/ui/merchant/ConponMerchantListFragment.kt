/*
 * Recycler list of merchant coupons loaded from Api.getMerchantCoupon, with the base fragment
 * calling pathUrl, mapObject and getDatas. The type field goes into the request map and is also
 * copied onto the adapter on refresh. When the empty state is shown, it posts a BaseEvent with
 * code 10030 carrying whether the adapter's data is empty.
 */
package com.driver.jyxtrip.ui.merchant

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.bean.CouponData
import com.driver.jyxtrip.bean.CouponListBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.ConponMerchantListAdapter
import org.greenrobot.eventbus.EventBus

class ConponMerchantListFragment : BaseRecyclerFragment<CouponData>(ConponMerchantListAdapter()) {
    override fun initView() {
    }

    override fun pathUrl() = Api.getMerchantCoupon

    override fun mapObject()= getMapByAny().apply {
        put("type",type)
    }



    override fun mapString() = null

    /**
     * Only the data list of the parsed CouponListBean is handed back to the base fragment.
     */
    override fun getDatas(t: String)= gson.fromJson(t,
            CouponListBean::class.java).data

    override fun onItemClick(view: View, position: Int) {
    }
    /**
     * Default filter value 1. Set it before refresh so the request and the adapter use the new
     * value.
     */
    var type=1
    override fun refresh() {
        (adapter as ConponMerchantListAdapter).type=type
        super.refresh()
    }

    override fun noShowNothing() {
        super.noShowNothing()
        EventBus.getDefault().post(BaseEvent(10030,(adapter as ConponMerchantListAdapter).data.isEmpty()))
    }

}
