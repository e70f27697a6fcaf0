/*
 * Lets the user pick a bank from a paged server list, filtered by the "code" extra and any name
 * typed in the search box, and returns the pick as an activity result. The adapter shows the same
 * list that getData fills. Search, cancel and pull-to-refresh all go through onRefresh, which
 * resets to page 1, while load-more moves to the next page.
 */
package com.driver.jyxtrip.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.hideKeyboard
import cn.sinata.xldutils.view.SwipeRefreshRecyclerLayoutKt
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.BankName
import com.driver.jyxtrip.bean.BankNameListBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.BankNameAdapter
import kotlinx.android.synthetic.main.activity_select_bank.*

class SubBankActivity : MyBaseActivity(), SwipeRefreshRecyclerLayoutKt.OnRefreshListener {

    override fun setContentView() {
        setContentView(R.layout.activity_select_bank)
    }

    // Shared with the adapter, so getData edits it in place and then calls notifyDataSetChanged.
    private val list = arrayListOf<BankName>()
    private val adapter = BankNameAdapter(list, true)
    // Read lazily on the first getData call and sent as the "code" parameter of every request.
    private val code by lazy { intent.getStringExtra("code") }
    override fun initView() {
        setTitleText("选择银行")
        side_bar.gone()
        lv_bank.setLayoutManager(LinearLayoutManager(this))
        lv_bank.setAdapter(adapter)
        lv_bank.setOnRefreshListener(this)
        getData()
    }

    override fun setOnclick() {
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    et_search.hideKeyboard()
                    lv_bank.setRefreshing(true)
                    onRefresh()
                }
                return false
            }
        })
        tv_cancel.setOnClickListener {
            // With the box empty, getData leaves out "name", so this reloads the unfiltered first
            // page.
            et_search.setText("")
            lv_bank.setRefreshing(true)
            onRefresh()
        }
        adapter.setOnItemClickListener { view, position ->
            val intent = Intent()
            // Returns bankName as "name", bankCode as "code" and drecCode as "bankCode".
            intent.putExtra("name", list[position].bankName)
                    .putExtra("code", list[position].bankCode)
                    .putExtra("bankCode", list[position].drecCode)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private var page = 1
    override fun onRefresh() {
        page = 1
        getData()
    }

    override fun onLoadMore() {
        // Raised before the request, so after two full pages of 50, page 3 is appended after those
        // 100 rows.
        page++
        getData()
    }

    private fun getData() {
        val s = et_search.text.toString()
        val map = getMapByAny()
        map["code"] = code
        map["pageNumber"] = page
        map["pageSize"] = 50
        if (s.isNotEmpty()) {
            map["name"] = s
        }
        callNet(Api.getAllCardTwo, map, { s: String ->
            val fromJson = gson.fromJson(s, BankNameListBean::class.java)
            lv_bank.setRefreshing(false)
            // Page 1 replaces the rows and later pages append; null data adds nothing.
            if (page == 1) list.clear()
            list.addAll(fromJson.data ?: listOf())
            adapter.notifyDataSetChanged()
        }, {
            lv_bank.setRefreshing(false)
        })
    }
}
