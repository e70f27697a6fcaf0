/*
 * Runs a BaseRvAdapter test over UserInfoBean items, inflating R.layout.item_citylist for every
 * view type.
 */
package com.driver.jyxtrip.base.test

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.UserInfoBean

/**
 * <p>@Description: 采用BaseRvAdapter进行的测试</>
 */
class TestAdapter  : BaseRvAdapter<UserInfoBean>() {

    /**
     * Reports ten items, whatever data the adapter holds.
     */
    override fun getDataItemCount(): Int = 10

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_citylist


    override fun onBindItem(holder: BaseViewHolder, view: View, item: UserInfoBean) {
    }
}
