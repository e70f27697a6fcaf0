/*
 * Lists system messages from queryNotices, sending type 2. It reuses the MsgSysBean parsing that
 * MsgNoticeFragment also uses. Rows do nothing when tapped.
 */
package com.driver.jyxtrip.ui.mine

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.MsgSysBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MsgSysAdapter

class MsgSysFragment: BaseRecyclerFragment<MsgSysBean.DataBean>(MsgSysAdapter()) {

    override fun initView() {
    }

    override fun pathUrl()= Api.queryNotices
    override fun mapString(): HashMap<String, String> ? =null

    /**
     * The value 2 keeps these rows apart from the notices, which use type 1.
     */
    override fun mapObject()= getMapByAny().apply { put("type",2) }

    override fun getDatas(t: String): MutableList<MsgSysBean.DataBean> {
        var bean =gson.fromJson(t,MsgSysBean::class.java)
        return bean.data
    }

    override fun onItemClick(view: View, position: Int) {

    }

    /**
     * Clears only the adapter's list and refreshes it. The server is not asked again.
     */
    fun clearAllData(){
        (adapter as MsgSysAdapter).data.clear()
        (adapter as MsgSysAdapter).notifyDataSetChanged();
    }

    override fun init() {
        super.init()
    }
}
