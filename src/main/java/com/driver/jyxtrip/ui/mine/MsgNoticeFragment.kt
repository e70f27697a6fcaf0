/*
 * Lists notices from the queryNotices endpoint, which this list shares with MsgSysFragment. Only
 * the type value, 1 here, tells the two lists apart. A tapped row opens a web page built from its
 * content and title.
 */
package com.driver.jyxtrip.ui.mine

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.emanagercar.ui.base.BaseWebActivity
import com.driver.jyxtrip.bean.MsgSysBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MsgNoticeAdapter

class MsgNoticeFragment:BaseRecyclerFragment<MsgSysBean.DataBean>(MsgNoticeAdapter()){
    override fun initView() {

    }
    override fun pathUrl()= Api.queryNotices
    /**
     * The value 1 selects notices, while MsgSysFragment sends 2 to the same endpoint.
     */
    override fun mapObject()= getMapByAny().apply { put("type",1) }
    override fun mapString():HashMap<String,String> ?=null

    override fun getDatas(t: String): MutableList<MsgSysBean.DataBean> {
        var bean =gson.fromJson(t,MsgSysBean::class.java)
        return bean.data
    }

    override fun onItemClick(view: View, position: Int) {
        // The row's content is passed first and its title second.
        BaseWebActivity.to(context,(adapter as MsgNoticeAdapter).data[position].content,(adapter as MsgNoticeAdapter).data[position].title)
    }


    /**
     * Empties the local adapter data and redraws the list without reloading from the server.
     * MsgActivity calls it after a clear succeeds.
     */
    fun clearAllData(){
        (adapter as MsgNoticeAdapter).data.clear()
        (adapter as MsgNoticeAdapter).notifyDataSetChanged();
    }

}
