/*
 * Lets a driver appeal an order's overtime deduction and shows that order's timeout and
 * end-of-service details. On start, callTime asks turnAppeal about the order and fills the summary
 * views. A horizontal photo list keeps an empty entry at its end as the add slot. Tapping that
 * slot opens the photo picker, and each uploaded URL then comes back through getPhoneUrl. The
 * submit button checks the text and the photos, posts them to submitAppeal and closes the screen
 * on success.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.bean.AppealBeanTime
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.UpPhotoAdapter

import kotlinx.android.synthetic.main.activity_appeal.*

class AppealActivity : BasePhotoActivity() {

    val upPhotoAdapter: UpPhotoAdapter by lazy { UpPhotoAdapter() }
    val predictTime by lazy { intent.getStringExtra("predictTime") }
    var actual_time = ""
    val id: String? by lazy { intent.getStringExtra("id") }

    // Deduction amount passed in by the caller, 0.0 if the extra is missing; it only appears in
    // the timeout line once the appeal time arrives.
    val money by lazy { intent.getDoubleExtra("money", 0.0) }
    var time = ""
    override fun setContentView() = setContentView(R.layout.activity_appeal)
    // New URLs are inserted at the front so the empty add slot stays last. Example: [a, b, ""]
    // plus c becomes [c, a, b, ""], size 4, so the slot is dropped and no further add tap is
    // possible.
    override fun getPhoneUrl(url: String, type: Int) {
        super.getPhoneUrl(url, type)
        upPhotoAdapter.data.add(0, url)
        // Once three photos are present, drop the trailing empty "add" entry
        if (upPhotoAdapter.data.size >= 4) {
            upPhotoAdapter.data.removeAt(upPhotoAdapter.data.size - 1)
        }
        upPhotoAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        setTitleText("申诉")

        callTime(id)

        tv_start.text = predictTime

        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_view.adapter = upPhotoAdapter
        // Seed the single empty add-photo slot; both getPhoneUrl and the click handler below rely
        // on it being the last entry.
        upPhotoAdapter.data.add("")
        upPhotoAdapter.notifyDataSetChanged()
        upPhotoAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                if (upPhotoAdapter.data[i].isNullOrEmpty()) {
                    // With n photos plus the slot the size is n+1, so count is 3 - n, e.g. one
                    // photo leaves 2 picks.
                    val count = 4 - upPhotoAdapter.data.size
                    if (count <= 0) {
                        Toast.makeText(this@AppealActivity, "照片最多三张", Toast.LENGTH_SHORT).show()
                        return
                    }
                    showSelectPhone(count, false)
                }
            }
        })

        tv_login.clickDelay {
            if (et_content.getContent().isEmpty()) {
                Toast.makeText(this, "请输入申诉内容", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (upPhotoAdapter.getImg().isEmpty()) {
                Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            // Reached only with non-empty content and at least one image; the screen closes in the
            // success callback only.
            callNet(Api.submitAppeal, getMapByAny().apply {
                put("content", et_content.getContent())
                put("imgList", upPhotoAdapter.getImg())
                put("orderId", id ?: "")
            }) {
                onBackPressed()
            }
        }

    }

    // Looks up the timeout minutes and service end time for the order; a null id is sent as an
    // empty orderId.
    private fun callTime(it: String?) {
        callNet(Api.turnAppeal, getMapByAny().apply {
            put("orderId",it ?: "")
        }){
            gson.fromJson(it,AppealBeanTime::class.java).run {
                this@AppealActivity.time= data.timeOut.toString()
                tv_time.text="超时${time}分钟，扣款：¥${money.doubleTwo()}"

                actual_time=data.endServiceTime
                tv_end.text=actual_time

            }
        }
    }



    override fun setOnclick() {

    }

}
