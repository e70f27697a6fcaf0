/*
 * Shows a job posting's details. On start it requests the posting by the "jobId" intent extra,
 * then fills the header views, the welfare label list and the job-detail fragment from the
 * returned data. Two tabs switch the container between the detail fragment and a comment fragment,
 * and the selected tab turns bold with a blue bottom drawable. The comment fragment's type and
 * order id are set only inside the detail callback, so they stay unset until that request
 * succeeds.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.Gravity
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.setBold
import cn.sinata.xldutils.utils.setBoldFalse
import cn.sinata.xldutils.utils.setDrawableBottom
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.JobDetailBean
import com.driver.jyxtrip.bean.JobDetailData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.adapter.JobLabelAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.CarDetailCommendFragment
import com.driver.jyxtrip.ui.driver_server.fragment.JobDetailFragment
import com.driver.jyxtrip.utils.DateUtil
import kotlinx.android.synthetic.main.activity_job_detail.*

class JobDetailActivity : MyBaseActivity() {


    val jobDetailFragment by lazy { JobDetailFragment() }

    val carDetailCommendFragment by lazy { CarDetailCommendFragment() }

    // Null when the extra is absent, in which case callDetail sends an empty id.
    val jobId: String? by lazy { intent.getStringExtra("jobId") }

    override fun setContentView() {
        setContentView(R.layout.activity_job_detail)
    }

    override fun initView() {
        setTitleText("招聘详情")
        // Built here but attached only in the callback, where it wraps welfare chips into centered
        // rows of at most seven views.
        val chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
            .setChildGravity(Gravity.CENTER)
            .setScrollingEnabled(true)
            .setMaxViewsInRow(7)
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
            .withLastRow(true)
            .build()
        callDetail {
            addFragment(jobDetailFragment, R.id.container)
            jobDetailFragment.jobDetailData = it
            jobDetailFragment.setData()
            carDetailCommendFragment.type = 3
            carDetailCommendFragment.orderId = it.id
            recycler_view_label.layoutManager = chipsLayoutManager
            val jobLabelAdapter = JobLabelAdapter()
            // The guard matters because splitting an empty string yields one empty element, which
            // would show as a blank chip.
            if (it.welfare.isNotEmpty()) {
                jobLabelAdapter.data.addAll(it.welfare.split(","))
            }
            recycler_view_label.adapter = jobLabelAdapter
            tv_name.text = it.title
            // Joins the two formatted bounds with a dash and a monthly unit; the check below
            // replaces this text when both bounds are zero.
            tv_money.text = doubleTwo(it.startSalaryValue)+"-"+ doubleTwo(it.endSalaryValue)+"元/月"
            // Both bounds zero means the salary is negotiable
            if (it.startSalaryValue == 0.0 && it.endSalaryValue == 0.0) {
                tv_money.text = "薪资面议"
            }
            // Parses createTime with the full date-time pattern into a timestamp, then reformats
            // it so only the date part is shown.
            val time = DateUtil.getTime(
                "yyyy-MM-dd",
                DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", it.createTime),
                true
            )
            tv_time.text = time + "发布"
            tv_info.text =
                "招" + it.recruitsNumber + "人｜" + it.experienceRequirements + "｜" + it.educationalRequirements
        }
    }

    private fun callDetail(function: (JobDetailData) -> Unit) {
        val map = getMapByAny().apply {
            put("id", jobId ?: "")
        }
        callNet(this, Api.getRecruitDetail, map) {
            // Only the bean's data reaches the caller, and the callback runs only when callNet
            // invokes it.
            val bean = gson.fromJson(it, JobDetailBean::class.java)
            function(bean.data)
        }
    }


    override fun setOnclick() {
        tv_select_job.clickDelay {
            tv_select_job.setBold()
            tv_select_job.setDrawableBottom(R.drawable.bg_bottom_blue)

            tv_select_comment.setBoldFalse()
            tv_select_comment.setDrawableBottom(R.drawable.bg_bottom_write)
            addFragment(jobDetailFragment, R.id.container)
        }
        // Mirrors the job tab with the roles swapped, so exactly one tab looks selected at a time.
        tv_select_comment.clickDelay {
            tv_select_comment.setBold()
            tv_select_comment.setDrawableBottom(R.drawable.bg_bottom_blue)
            tv_select_job.setBoldFalse()
            tv_select_job.setDrawableBottom(R.drawable.bg_bottom_write)
            addFragment(carDetailCommendFragment, R.id.container)
        }
    }


}
