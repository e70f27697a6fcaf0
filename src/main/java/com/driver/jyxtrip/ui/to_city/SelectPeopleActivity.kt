/*
 * Lists the passengers of one city order so the driver can pick some of them and reassign them.
 * The base recycler activity requests pathUrl with mapObject, turns the JSON reply into rows
 * through getDatas and shows them with selectAdapter. The confirm button reads the selection from
 * that same adapter and asks for a reassignment fee. It then opens ReassignActivity, either at
 * once or after the driver confirms the fee, and closes this screen.
 */
package com.driver.jyxtrip.ui.to_city

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.OrderCityBean
import com.driver.jyxtrip.bean.RessignBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.SelectPeopleAdapter
import com.driver.jyxtrip.ui.main.ReassignActivity

import org.jetbrains.anko.startActivity

class SelectPeopleActivity : BaseRecyclerActivity<OrderCityBean.CityDataBean>() {
    override fun getDatas(t: String): List<OrderCityBean.CityDataBean> {
        // Parses the whole reply as OrderCityBean and returns only the orders list inside its
        // data, which becomes the list rows.
        gson.fromJson(t, OrderCityBean::class.java).data.apply {
            return orders
        }
    }
     /**
      * Read lazily from the launching intent on first use, then passed unchanged to both the fee
      * query and ReassignActivity.
      */
     val orderType by lazy {
        intent.getStringExtra("orderType")
    }
    val orderId by lazy {
        intent.getStringExtra("orderId")
    }
    val money by lazy {
        intent.getStringExtra("money")
    }
    override fun pathUrl(): String {
        return Api.queryCityOrderInfo
    }

    /**
     * The list request carries the base map from getMapByAny plus the orderId that launched this
     * screen.
     */
    override fun mapObject(): HashMap<String, Any> {
        return getMapByAny().apply {
            put("orderId", orderId)
        }
    }

    /**
     * One lazily created instance is shared by getAdapter and the confirm button, so selectIds()
     * returns the passengers ticked in the visible list.
     */
    val selectAdapter by lazy { SelectPeopleAdapter() }
    override fun getAdapter(): BaseRvAdapter<OrderCityBean.CityDataBean> {
        return selectAdapter
    }

    override fun getlayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun setOnItemClickListener(view: View?, position: Int) {

    }
    override fun initView() {
        setTitleText("选择乘客")
        addMainBottomViewSimple(
                createView(R.layout.view_btn_sure,this).apply {
                    findViewById<TextView>(R.id.tv_sure_view).clickDelay {
                        // A null or empty selection shows a toast and stops before any network
                        // call.
                        if (selectAdapter.selectIds().isNullOrEmpty()){
                            Toast.makeText(this@SelectPeopleActivity, "请选择乘客", Toast.LENGTH_SHORT)
                                .show()
                            return@clickDelay
                        }
                        callNet(this@SelectPeopleActivity, Api.queryReassignMoney, getMapByAny().apply {
                            // The selected passenger ids are sent under the key orderId in place
                            // of the intent's orderId.
                            put("orderId", selectAdapter.selectIds())
                            put("orderType", orderType)
                        }) {
                            gson.fromJson(it, RessignBean::class.java).data.apply {
                                // no reassignment fee: go straight to reassigning
                                if (amount .isNullOrEmpty()){
                                    this@SelectPeopleActivity.startActivity<ReassignActivity>(
                                        "orderId" to selectAdapter.selectIds(),
                                        "orderType" to orderType,
                                        )
                                    // Finishing here means going back from ReassignActivity does
                                    // not return to this list.
                                    finish()
                                }else{
                                    // The first lambda is empty, so cancelling only closes the
                                    // dialog and keeps the selection. Confirming forwards amount
                                    // as the money extra.
                                    DialogUtil.getDelAndSureDialog(this@SelectPeopleActivity,"现在改派将收取${this.amount}元改派费，您是否要进行改派？",{

                                    }){
                                        this@SelectPeopleActivity.startActivity<ReassignActivity>(
                                            "orderId" to selectAdapter.selectIds(),
                                            "orderType" to orderType,
                                            "money" to amount.toString(),
                                        )
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                }
        )
    }

    override fun setOnclick() {
    }
}
