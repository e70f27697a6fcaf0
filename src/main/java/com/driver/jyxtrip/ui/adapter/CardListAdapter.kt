/*
 * Lists bank cards by bank name and number, and deletes a card through the server. The card is
 * removed from the local list, and the list redrawn, only inside the success callback of callNet.
 */
package com.driver.jyxtrip.ui.adapter

import android.view.View
import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.bean.CardListBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import kotlinx.android.synthetic.main.item_card_list.view.*

class CardListAdapter : BaseRvAdapter<CardListBean.DataBean>() {
    override fun onBindItem(holder: BaseViewHolder?, view: View?, item: CardListBean.DataBean?) {
        holder?.itemView?.run {
            tv_card_name.text = item!!.bank
            tv_card_num.text = item.code

            btn_delete.clickDelay {
                val map = getMapByAny()
                map["id"] = item.id
                this@CardListAdapter.context.callNet(Api.delBankCard, map) {
                    // Removes the captured item rather than the item at a position, so the clicked
                    // card is the one removed even if rows have moved since binding.
                    data.remove(item)
                    notifyDataSetChanged()
                    toast("删除成功")
                }
            }
        }

    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_card_list
}
