/*
 * Shows exactly ten rows of a fixed layout. The count is hard-wired to 10 whatever data holds, and
 * binding sets nothing, so no row depends on an item.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.UserInfoBean

class NineAdapter : BaseRvAdapter<UserInfoBean>() {

    override fun getDataItemCount(): Int {
        return 10
    }

    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: UserInfoBean?) {

    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_nine_fif
    }
}
