/*
 * Lets a driver pick a cancellation reason from a list, add free text, confirm in a dialog and
 * cancel the order over the network. The chosen row is kept in the adapter's selectPosition, which
 * item clicks set and the commit button reads. On success it posts event 10032 carrying orderId
 * and leaves the screen. The title bar's right button fetches an explanation text through callHtml
 * and opens it in a web page.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import com.driver.emanagercar.ui.base.BaseWebActivity
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseAlipayActivity
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.CancelAdapter
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class CancelActivity : BaseAlipayActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_reassign)
    }

    /**
     * Both extras are read as strings on first use and are null if the launching intent did not
     * set them.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    override fun initView() {
        setTitleText("取消原因")
        tv_Right.setText("取消说明")
        findViewById<TextView>(R.id.tv_content_1).setText("请选择取消原因")
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(rootView: View, position: Int) {
                // Stores the tapped row in the adapter, then redraws every row so the list shows
                // the new selection.
                adapter.selectPosition = position
                adapter.notifyDataSetChanged()
            }
        })
    }

    val adapter by lazy { CancelAdapter() }
    override fun setOnclick() {
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // A selectPosition of -1 means no reason has been chosen yet.
            if (adapter.selectPosition == -1) {
                toast("请选择取消原因")
                return@setOnClickListener
            }
            DialogUtil.getDelAndSureDialog(this@CancelActivity, "确定取消此订单吗？", {}) {
                val map = getMapByAny()
                map.put("orderId", orderId)
                // If there is no string extra, this falls back to an Int extra with default 1, so
                // the map value may be either a String or an Int.
                map.put("orderType", orderType ?: intent.getIntExtra("orderType", 1))
                val str = adapter.array.get(adapter.selectPosition)
                // The remark joins the chosen reason's text, a fixed separator label and the typed
                // details, for example "ReasonA;<label>late".
                map.put("remark", str + ";详细原因:" + findViewById<EditText>(R.id.et_content).getContent())

                callNet(Api.cancleOrder, map) {
                    toast("订单已取消")
                    // The event goes out before the screen closes, so listeners for code 10032
                    // receive the cancelled orderId.
                    EventBus.getDefault().post(BaseEvent(10032, orderId))
                    onBackPressed()
                }
            }
        }
        tv_Right.clickDelay {
            callHtml {
                BaseWebActivity.to(mContext, it, "取消说明", "1")
            }
        }
    }

    // Fetches the cancellation explanation (type 7) and hands its content to click.
    fun callHtml(click: (String) -> Unit) {
        val map = getMapByAny()
        map.put("type", 7)
        callNet(Api.queryByType, map) {
            val bean = gson.fromJson(it, AgreeBean::class.java)
            click.invoke(bean.data.content)
        }
    }

    override fun aliPaySuccess() {
        super.aliPaySuccess()
    }

}
