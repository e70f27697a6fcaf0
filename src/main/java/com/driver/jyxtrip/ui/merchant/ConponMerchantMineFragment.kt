/*
 * Lists the user's merchant coupons from Api.getMyMerchantCoupon, with each list item holding all
 * coupons of one merchant. mapObject does two jobs: it copies type onto the adapter and returns
 * the request map carrying that same type. Building the request therefore keeps adapter and query
 * in step.
 */
package com.driver.jyxtrip.ui.merchant

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.MerchantCouponData
import com.driver.jyxtrip.bean.MerchantCouponListBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.ConponMerchantMineAdapter

class ConponMerchantMineFragment : BaseRecyclerFragment<MutableList<MerchantCouponData>>(ConponMerchantMineAdapter()) {
    override fun initView() {
    }

    override fun pathUrl() = Api.getMyMerchantCoupon

    override fun mapObject() =
        (adapter as ConponMerchantMineAdapter)
                .run {
                    type = this@ConponMerchantMineFragment.type
                    getMapByAny().apply { put("type",this@ConponMerchantMineFragment.type) }
                }



    override fun mapString(): HashMap<String, String>? {
        return null
    }

    // group the coupons by merchant
    override fun getDatas(t: String) = gson.fromJson(t,MerchantCouponListBean::class.java)
            .data.run {
                // Groups keep the order in which each merchant first appears.
                val list=ArrayList<MutableList<MerchantCouponData>>()
                // For each coupon, scan the existing groups. The first group with a matching
                // merchantId gets the coupon, and return@forEach skips to the next coupon;
                // otherwise a new single-item group is added. For example, merchants A, B, A give
                // [[A1, A2], [B1]].
                forEach {
                    for (value in list) {
                        for (data in value)
                            if (data.merchantId==it.merchantId){
                                value.add(it)
                                return@forEach
                            }
                    }
                    list.add(arrayListOf(it))
                }
        list}

    override fun onItemClick(view: View, position: Int) {
    }
    /**
     * Read by mapObject each time the request map is built.
     */
    var type=1

}
