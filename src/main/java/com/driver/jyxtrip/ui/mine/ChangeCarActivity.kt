/*
 * Lists the vehicles returned by queryMyCar together with a current-car text, reloading both when
 * an event with code 10005 arrives. initView attaches the lazily created adapter and calls
 * callcarAll, which parses the response and replaces the adapter's data in place; the add button
 * opens AddCarActivity without waiting for a result.
 */
package com.driver.jyxtrip.ui.mine

import androidx.recyclerview.widget.LinearLayoutManager

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MyCarBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.ChangeCarAdapter

import kotlinx.android.synthetic.main.activity_change_car.*

import org.jetbrains.anko.startActivity

class ChangeCarActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_change_car)
    }

    val adapter by lazy { ChangeCarAdapter() }

    override fun initView() {
        setTitleText("更换车辆")
        rcy_car.layoutManager = LinearLayoutManager(this)
        rcy_car.adapter = adapter

        callcarAll()
    }

    private fun callcarAll() {
        callNet(Api.queryMyCar, getMapByAny(), {
            val toJson = gson.fromJson(it,MyCarBean::class.java)
            // A null or empty car string leaves whatever text was shown before.
            if(!toJson.data.car.isNullOrEmpty()){
                tv_car_info.text = toJson.data.car
            }

            adapter.data.clear()
            adapter.data.addAll(toJson.data.list)
            adapter.notifyDataSetChanged()
        })
    }

    override fun setOnclick() {
        tv_add_car.setOnClickListener {
            startActivity<AddCarActivity>()
        }
    }

    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // Only code 10005 triggers a reload; every other code is ignored.
        when (event!!.code) {
            10005->{
                callcarAll()
            }
        }
    }
}
