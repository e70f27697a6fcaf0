/*
 * Lists evaluations fetched from Api.queryEvaluate with the shared mapByAny parameters, parses the
 * response as EvalBean and takes data.list as the rows. init adds a header above the list and
 * writes score into it, so score must be set before init runs.
 */
package com.driver.jyxtrip.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.sinata.xldutils.utils.getFormatOne
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.EvalBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.mapByAny
import com.driver.jyxtrip.ui.adapter.MineEvalAdapter
import java.util.HashMap

class MineEvalFragment : BaseRecyclerFragment<EvalBean.ListBean>(MineEvalAdapter()) {

    var score : String = ""

    override fun pathUrl(): String {
        return Api.queryEvaluate
    }

    override fun mapObject(): HashMap<String, Any>? {
        return mapByAny
    }

    override fun mapString(): HashMap<String, String>? {
        return null
    }

    override fun getDatas(t: String): MutableList<EvalBean.ListBean> {
        val bean = gson.fromJson(t, EvalBean::class.java)
        return bean.data.list
    }

    override fun onItemClick(view: View, position: Int) {

    }


    override fun init() {
        super.init()
        addTopView(LayoutInflater.from(context).inflate(R.layout.item_top_mine_eval,null))
        val start_num = view!!.findViewById<TextView>(R.id.tv_start_num)
        start_num.text = score.toDoubleOrNull().getFormatOne()
    }

    override fun initView() {
    }

}
