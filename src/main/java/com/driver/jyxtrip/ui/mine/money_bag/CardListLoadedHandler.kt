/*
 * Fills the card-selection popup from a bank card list response. The JSON is parsed with the
 * activity's Gson and appended to the adapter. Each row click stores the chosen card in the
 * activity's bankBean, updates the label, then closes the popup.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.BankCardListBean
import com.driver.jyxtrip.bean.MyBank
import com.driver.jyxtrip.ui.adapter.CardListPopAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

internal class CardListLoadedHandler(
    private val activity: ApplyMoneyActivity,
    private val adapter: CardListPopAdapter,
    private val pop: EasyPopup
) : (String) -> Unit {
    override fun invoke(json: String) {
        val data = activity.gson.fromJson(json, BankCardListBean::class.java).data
        // Rows are appended, not replaced, so the list grows if this handler runs again on the
        // same adapter.
        adapter.data.addAll(data)
        adapter.notifyDataSetChanged()

        if (adapter.data == null || adapter.data!!.isEmpty()) {
            pop.dismiss()
            Toast.makeText(activity, "暂未绑定银行卡，请前往绑定银行卡", Toast.LENGTH_SHORT).show()
        }

        adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                activity.bankBean = adapter.data!![position]
                // With code 6222021234 (length 10) the label ends in (1234), and a code of four or
                // fewer digits is shown whole.
                val tvSelectCard = activity.findViewById<TextView>(R.id.tv_select_card)
                // Bank name followed by the last four digits of the card number
                tvSelectCard.text = "${activity.bankBean?.bankName}(${activity.bankBean?.code?.substring(if ((activity.bankBean?.code?.length?:0)>4){
                    (activity.bankBean?.code?.length?:0)-4 }else{0})})"
                pop.dismiss()
            }
        })
    }
}
