/*
 * Shows recruitment listings from the recruit-list endpoint in a recycler fragment. Only the
 * filter strings that are not empty are sent as request parameters. `getDatas` parses the response
 * into `ServerWorkBean` and keeps its data only when `isAllSearch` is true or a search name is
 * set; otherwise it returns an empty list. Tapping a row opens the job detail screen for that
 * listing.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.ServerWorkBean
import com.driver.jyxtrip.bean.ServerWorkData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.JobDetailActivity
import com.driver.jyxtrip.ui.driver_server.adapter.MainJobAdapter

import org.jetbrains.anko.startActivity

class DriverJobFragment : BaseRecyclerFragment<ServerWorkData>(MainJobAdapter()) {

    override fun mapString(): HashMap<String, String>? = null

    var driverType = ""
    var driverTypeId = -1
    var startSalary = ""
    var startSalaryId = -1
    var endSalary = ""
    var welfare = ""
    var serachName = ""

    var isAllSearch = true

    override fun initView() {

    }

    override fun pathUrl(): String {
        return Api.getRecruitList
    }

    /**
     * An empty string means no filter, so those keys are left out of the map. For example, only
     * `welfare` set gives a single welfare entry.
     */
    override fun mapObject(): HashMap<String, Any> {
        val map = getMapByAny()
        if (driverType.isNotEmpty()) {
            map["driverType"] = driverType
        }

        if (startSalary.isNotEmpty()) {
            map["startSalary"] = startSalary
        }

        if (endSalary.isNotEmpty()) {
            map["endSalary"] = endSalary
        }
        if (welfare.isNotEmpty()) {
            map["welfare"] = welfare
        }
        if (serachName.isNotEmpty()) {
            map["serachName"] = serachName
        }
        return map
    }

    override fun getDatas(it: String): List<ServerWorkData> {
        val bean = gson.fromJson(it, ServerWorkBean::class.java)
        // With `isAllSearch` false and an empty `serachName`, the response is parsed but an empty
        // list is returned.
        return if (isAllSearch || serachName.isNotEmpty()) {
            bean.data
        } else {
            arrayListOf<ServerWorkData>()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // The job id is converted to a string before it is passed as the `jobId` extra.
        requireActivity().startActivity<JobDetailActivity>("jobId" to adapter.data[position].id.toString())
    }

}
