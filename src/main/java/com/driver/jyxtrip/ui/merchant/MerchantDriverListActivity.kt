/*
 * Shows a vertical list backed by MerchantDriverListAdapter and attaches a text-change listener to
 * the search field.
 */
package com.driver.jyxtrip.ui.merchant

import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.setTextChange
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.ui.adapter.MerchantDriverListAdapter

class MerchantDriverListActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_merchant_driver_list)
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Without a layout manager the RecyclerView would lay out no items.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = merchantDriverListAdapter
    }

    /**
     * Created on first access in initView; later accesses return that same adapter instance.
     */
    val merchantDriverListAdapter by lazy {
        MerchantDriverListAdapter()
    }

    override fun setOnclick() {
        val editSearch=findViewById<EditText>(R.id.et_content)
        editSearch.setTextChange {
        }
    }
}
