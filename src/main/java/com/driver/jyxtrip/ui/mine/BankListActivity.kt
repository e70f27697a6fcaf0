/*
 * Shows the user's bound bank cards in a pull-to-refresh list and, when opened with canChoose,
 * returns the tapped card to the caller. initView attaches the list and loads it through getData,
 * which pull-to-refresh and a successful result from the add-card screen both re-run.
 */
package com.driver.jyxtrip.ui.mine

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.adapter.BaseRecyclerAdapter
import cn.sinata.xldutils.view.SwipeRefreshRecyclerLayoutKt

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.BankCardListBean
import com.driver.jyxtrip.bean.MyBank
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MyBankAdapter

import kotlinx.android.synthetic.main.activity_bank_list.*

import org.jetbrains.anko.startActivityForResult

class BankListActivity : MyBaseActivity(), SwipeRefreshRecyclerLayoutKt.OnRefreshListener {
    /**
     * Read once on first use; false when the extra is absent, so taps do nothing and the list is
     * view-only.
     */
    private val canChoose by lazy {
        intent.getBooleanExtra("canChoose",false)
    }
    override fun setContentView() {
        setContentView(R.layout.activity_bank_list)
    }

    override fun initView() {
        setTitleText("银行卡")
        rv_card.layoutManager = LinearLayoutManager(this)
        rv_card.mode = SwipeRefreshRecyclerLayoutKt.Mode.Top
        rv_card.onRefreshListener = this
        rv_card.adapter = adapter
        getData()
    }

    override fun setOnclick() {
        tv_action.setOnClickListener {
            startActivityForResult<AddBankCardActivity>(1)
        }
        if (canChoose) {
            adapter.onItemClickListener =
                BaseRecyclerAdapter.OnItemClickListener { _, i ->
                    val intent = Intent()
                        .putExtra("bankName", list[i].bankName)
                        .putExtra("cardName", list[i].openAccountName)
                        .putExtra("cardNum", list[i].code)
                    // The caller receives bankName, cardName and cardNum with RESULT_OK, taken
                    // from list at the tapped index, the same collection the adapter displays.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
        }
    }

    /**
     * Initialized at construction, before initView runs, so the adapter already exists when
     * attached; getData mutates this list in place and the adapter reads it directly.
     */
    private val list = ArrayList<MyBank>()
    private val adapter = MyBankAdapter(list)

    private fun getData() {
        val map = getMapByAny()
        // Only page 1 with up to 100 cards is requested, and each response replaces the list
        // rather than appending.
        map["pageNumber"] = 1
        map["pageSize"] = 100
        callNet(Api.getBindCardList, map, {
            val toJson = gson.fromJson(it, BankCardListBean::class.java)
            rv_card.isRefreshing = false
            list.clear()
            list.addAll(toJson.data ?: ArrayList())
            adapter.notifyDataSetChanged()


        }, {
            rv_card.isRefreshing = false

        })

    }

    override fun onRefresh() {
        getData()
    }

    override fun onLoadMore() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted here; the spinner is shown and the list reloaded.
        if (resultCode == Activity.RESULT_OK) {
            rv_card.isRefreshing = true
            onRefresh()
        }
    }

}
