/*
 * Shows one job's details from `jobDetailData` and lets the user phone its contact by tapping
 * `rl_other`. `setData` must be called after the data is assigned and the views exist. While the
 * data is null, both `setData` and the tap do nothing.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import cn.sinata.xldutils.utils.callPhone
import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.bean.JobDetailData

import kotlinx.android.synthetic.main.fragment_job_detail.*

class JobDetailFragment :MyBaseFragment(){

    override fun layoutId(): Int = R.layout.fragment_job_detail
    var jobDetailData:JobDetailData?=null

    override fun initView() {
        rl_other.clickDelay {
            jobDetailData?.run { requireContext().callPhone(contactsPhone) }
        }
    }

    fun setData(){
        jobDetailData?.run {
            tv_site.text=addres
            // `driverType` is shown after a fixed label rather than on its own.
            tv_job_one.text="职位：${driverType}"
            tv_job_remark.text=describe

            tv_company_name.text=companyName
            tv_peo_num.text=scale
            tv_company_site.text=detailAddress
            tv_company_info.text=companyInfo
        }
    }

}
