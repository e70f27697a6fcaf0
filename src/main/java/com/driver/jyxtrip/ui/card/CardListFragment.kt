/*
 * This fragment lists bank cards using the base recycler fragment. It supplies the query endpoint
 * and a request map built by getMapByAny. It also turns the JSON response into
 * CardListBean.DataBean items for CardListAdapter. Item clicks do nothing.
 */
package com.driver.jyxtrip.ui.card

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.CardListBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.CardListAdapter

class CardListFragment : BaseRecyclerFragment<CardListBean.DataBean>(CardListAdapter()) {
    override fun onItemClick(view: View, position: Int) {

    }

    override fun pathUrl(): String = Api.queryBankCard

    /**
     * There is no string parameter map. The request parameters come from mapObject instead.
     */
    override fun mapString(): HashMap<String, String>? = null

    override fun mapObject(): HashMap<String, Any>? = getMapByAny()


    override fun getDatas(t: String): List<CardListBean.DataBean> {
        // The whole response is parsed as CardListBean, and only its data list is returned.
        val data = gson.fromJson(t, CardListBean::class.java)
        return data.data
    }

    override fun initView() {

    }
}
