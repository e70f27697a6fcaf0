/*
 * Recycler list fragment that shows UserInfoBean rows through MerchantHistoryOrderAdapter and
 * builds its request map from getMapByAny().
 */
package com.driver.jyxtrip.ui.merchant

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.UserInfoBean
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MerchantHistoryOrderAdapter

class MerchantOrderFragment : BaseRecyclerFragment<UserInfoBean>(MerchantHistoryOrderAdapter())  {

    /**
     * Tab filter: stays 0 until a tab is clicked; the host activity then sets 1, 2 or 3 before
     * autoRefresh.
     */
    var state = 0

    override fun initView() {

    }


    override fun pathUrl(): String? {
        return null
    }

    override fun mapObject(): HashMap<String, Any> = getMapByAny().apply {

    }

    override fun mapString(): HashMap<String, String>? = null

    override fun getDatas(t: String): List<UserInfoBean> = emptyList()


    override fun onItemClick(view: View, position: Int) {
    }


}
