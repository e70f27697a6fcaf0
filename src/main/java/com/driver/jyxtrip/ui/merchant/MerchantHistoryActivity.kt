/*
 * Lists the write-off history of one coupon on top of BaseRecyclerActivity. The subclass supplies
 * the request path, the request parameters, the adapter and the layout manager. It turns each
 * response string into rows through getDatas. The intent extras couponId and activityId are the
 * only request inputs.
 */
package com.driver.jyxtrip.ui.merchant

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.MerchantHistory
import com.driver.jyxtrip.bean.MerchantHistoryBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MerchantHistoryAdapter

class MerchantHistoryActivity : BaseRecyclerActivity<MerchantHistory>() {
    val couponId by lazy { intent.getStringExtra("couponId") }
    val activityId by lazy { intent.getStringExtra("activityId") }
    /**
     * Being lazy, the same adapter instance is returned on every getAdapter call.
     */
    val historyAdapter by lazy { MerchantHistoryAdapter() }
    override fun getDatas(t: String): List<MerchantHistory> {
        // The response is parsed as a MerchantHistoryBean, and only its data list is handed back
        // to the base class.
        return gson.fromJson(t, MerchantHistoryBean::class.java).data
    }

    override fun pathUrl(): String {
        return Api.getWriteOffHistory
    }

    override fun mapObject(): HashMap<String, Any> {
        return getMapByAny().apply {
            // The coupon id is sent under the key "id", alongside activityId.
            put("id", couponId)
            put("activityId", activityId)
        }
    }

    override fun getAdapter(): BaseRvAdapter<MerchantHistory> {
        return historyAdapter
    }

    override fun getlayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun setOnItemClickListener(itemView: View?, position: Int) {
    }

    override fun initView() {
        // Sets the inherited empty-state text before the screen title.
        nothingMessage = "暂无数据"
        setTitleText("核销历史")
    }

    override fun setOnclick() {
    }

}
