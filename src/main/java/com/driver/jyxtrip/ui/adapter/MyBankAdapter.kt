/*
 * Lists bound bank cards by bank name and the masked number from hideBankNum. Long pressing a row
 * asks for confirmation, sends the card id to the unbind endpoint and, on success, removes that
 * row from mData and refreshes the whole list.
 */
package com.driver.jyxtrip.ui.adapter

import cn.sinata.xldutils.adapter.HFRecyclerAdapter
import cn.sinata.xldutils.adapter.util.ViewHolder
import cn.sinata.xldutils.utils.toast
import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.MyBank
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import java.util.ArrayList

class MyBankAdapter(list:ArrayList<MyBank>):HFRecyclerAdapter<MyBank>(list,R.layout.item_my_bank){

    override fun onBind(position: Int, data: MyBank, holder: ViewHolder) {
        holder.setText(R.id.tv_name,data.bankName)
        holder.setText(R.id.tv_num,data.hideBankNum())
        holder.bind(R.id.cl_root)
                .setOnLongClickListener {
                    DialogUtil.getDelAndSureDialog(mContext,"是否确认删除该银行卡？",{},{
                        val map = getMapByAny()
                        map["id"] = data.id
                        mContext.callNet(Api.deleteBindCard,map){
                            toast("删除成功")
                            // position is the value captured when the row was bound. The full
                            // refresh rebinds every row, so the remaining rows pick up their new
                            // positions.
                            mData.removeAt(position)
                            notifyDataSetChanged()
                        }
                    })
                    false
                }

    }

}
