/*
 * Shows the server's bank list sorted by initial, lets the user filter it by name or jump by
 * letter, and returns whatever result the next screen sends back. getBankList fills allList once,
 * in index order, and copies it into showList, which is the list the adapter draws. The search
 * watcher rebuilds showList from allList, and the side bar searches showList, so a letter jump
 * only reaches banks that pass the current filter. Tapping a bank opens SubBankActivity with that
 * bank's code.
 */
package com.driver.jyxtrip.ui.mine

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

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

import org.jetbrains.anko.startActivityForResult

class SelectBankActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_select_bank)
    }

    /**
     * Side bar letters in display order; banks are grouped in this order, so a bank with initial
     * "B" follows every "A" bank, and a bank whose initial matches none of these 27 entries never
     * reaches the list.
     */
    private val index = arrayListOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z",
        "#"
    )
    /**
     * Full sorted list; filled only by getBankList and read as the source for every filter pass.
     */
    private val allList = arrayListOf<BankName>()
    /**
     * Current visible subset; item positions used by the click and side bar handlers are indexes
     * into this list.
     */
    private val showList = arrayListOf<BankName>()
    /**
     * The adapter holds this same showList instance, so every change to it needs
     * notifyDataSetChanged to reach the screen.
     */
    private val adapter = BankNameAdapter(showList)
    override fun initView() {
        setTitleText("选择银行")
        lv_bank.layoutManager = LinearLayoutManager(this@SelectBankActivity)
        lv_bank.mode = SwipeRefreshRecyclerLayoutKt.Mode.None
        lv_bank.adapter = adapter
        getBankList()
    }

    override fun setOnclick() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showList.clear()
                // Empty or null text restores the whole sorted list; otherwise the match is a
                // case-sensitive substring test on bankName that keeps allList order.
                if (s == null || s.isEmpty()) showList.addAll(allList) else {
                    allList.forEach {
                        if (it.bankName.contains(s.toString())) {
                            showList.add(it)
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        side_bar.setOnSelectIndexItemListener {
            // Scrolls to the first visible bank with the picked initial; if no shown bank has it,
            // the loop ends and nothing moves.
            for (i in 0 until showList.size) {
                if (it == showList[i].initial) {
                    // An offset of 0 puts the matched row at the top of the list rather than
                    // merely bringing it on screen.
                    val linearLayoutManager = lv_bank.mRecyclerView.layoutManager as LinearLayoutManager
                    linearLayoutManager.scrollToPositionWithOffset(i, 0)
                    break
                }
            }
        }

        tv_cancel.setOnClickListener {
            et_search.setText("")
        }

        adapter.setOnItemClickListener { view, i ->
            startActivityForResult<SubBankActivity>(1, "code" to showList[i].bankCode)
        }


    }

    private fun getBankList() {
        callNet(Api.getAllCard, getMapByAny()) {
            val bean = gson.fromJson(it, BankNameListBean::class.java)
            bean.data?.let { list ->
                showList.clear()
                if (list.isNotEmpty()) {
                    // Order banks by their initial following the side bar index
                    index.forEach { it ->

                        list.filter {
                            // Banks with an empty name are skipped; the filter runs once per index
                            // letter, 27 passes in all.
                            it.bankName.length > 0
                        }.forEach { bl ->
                            if (it == bl.initial) {
                                allList.add(bl)
                            }
                        }
                    }
                } else lv_bank.setLoadMoreText("暂无数据")
                // Runs for both branches, so an empty response leaves showList empty after the "no
                // data" text is set.
                showList.addAll(allList)
                adapter.notifyDataSetChanged()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is passed through unchanged and this screen closes; requestCode is not
        // checked.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }
}
