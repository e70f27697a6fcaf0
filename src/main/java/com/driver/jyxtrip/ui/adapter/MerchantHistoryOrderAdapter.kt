/*
 * Adapter for rows inflated from item_merchant_history_order that sets nothing on them, so the
 * list shows ten such rows whatever items it holds.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.UserInfoBean

class MerchantHistoryOrderAdapter : BaseRvAdapter<UserInfoBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: UserInfoBean?) {

    }
    // Always reports a fixed number of rows
    override fun getDataItemCount(): Int {
        return 10
    }
    override fun getLayoutResId(viewType: Int) = R.layout.item_merchant_history_order

}
