/*
 * Builds a driver services home screen with three short preview lists (cars for sale, rental cars
 * and job postings) and entry points to their full screens. initView attaches one lazily created
 * adapter to each list, then fires the requests. callModule reads a module configuration that
 * shows or hides each section, and callBuy, callRental and callWork each fetch a first page whose
 * data list goes to a callback that fills an adapter. Swipe refresh runs the same module and list
 * requests again against the same adapter instances.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.bean.ModuleBean
import com.driver.jyxtrip.bean.MyBuyCarList
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.bean.ServerWorkBean
import com.driver.jyxtrip.bean.ServerWorkData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.CarBuyActivity
import com.driver.jyxtrip.ui.driver_server.CarDetailActivity
import com.driver.jyxtrip.ui.driver_server.CarRentalActivity
import com.driver.jyxtrip.ui.driver_server.CarRentalDetailActivity
import com.driver.jyxtrip.ui.driver_server.DriverJobActivity
import com.driver.jyxtrip.ui.driver_server.JobDetailActivity
import com.driver.jyxtrip.ui.driver_server.RentalCarSendActivity
import com.driver.jyxtrip.ui.driver_server.SellCarSendActivity
import com.driver.jyxtrip.ui.driver_server.adapter.MainBuyCarAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.MainJobAdapter
import kotlinx.android.synthetic.main.fragment_driver_server.view.*
import org.jetbrains.anko.startActivity
import com.driver.jyxtrip.ui.driver_server.adapter.MainRentalCarAdapter

class DriverServerFragment : MyBaseFragment() {
    /**
     * The adapters live as long as the fragment, so refreshes, initAll and the item click
     * listeners all work on the same data lists.
     */
    val mainBuyCarAdapter by lazy { MainBuyCarAdapter() }
    val mainJobAdapter by lazy { MainJobAdapter() }
    val mainRentalCarAdapter by lazy { MainRentalCarAdapter() }
    override fun layoutId(): Int = R.layout.fragment_driver_server

    override fun initView() {
        requireView().run {
            // The two car lists lay out as two-column grids, and the job list is a single column.
            recycler_view_buy.layoutManager = GridLayoutManager(requireContext(), 2)
            recycler_view_rental.layoutManager = GridLayoutManager(requireContext(), 2)
            recycler_view_job.layoutManager = LinearLayoutManager(requireContext())
            recycler_view_buy.adapter = mainBuyCarAdapter
            recycler_view_rental.adapter = mainRentalCarAdapter
            recycler_view_job.adapter = mainJobAdapter
        }
        // The click handlers are set up after the requests are sent, but they only read adapter
        // data when an item is tapped.
        callModule()
        onClick()
        initAll()
        // The lists are cleared and redrawn at once, before refetching. The spinner is hidden at
        // once instead of waiting for the requests.
        requireView().mSwipeRefreshLayout.setOnRefreshListener {
            requireView().mSwipeRefreshLayout.isRefreshing = false
            mainBuyCarAdapter.data.clear()
            mainRentalCarAdapter.data.clear()
            mainJobAdapter.data.clear()
            mainBuyCarAdapter.notifyDataSetChanged()
            mainRentalCarAdapter.notifyDataSetChanged()
            mainJobAdapter.notifyDataSetChanged()
            callModule()
            initAll()
        }
    }

    /**
     * Each list's first-page results replace what it holds, so answers of an earlier refresh that
     * arrive late are not shown twice.
     */
    fun initAll() {
        callBuy {
            // An empty buy result leaves the adapter as it is, while the rental and job callbacks
            // below always replace their lists.
            if (it.isNotEmpty()) {
                mainBuyCarAdapter.data.clear()
                mainBuyCarAdapter.data.addAll(it)
                mainBuyCarAdapter.notifyDataSetChanged()
            }
        }
        callRental {
            mainRentalCarAdapter.data.clear()
            mainRentalCarAdapter.data.addAll(it)
            mainRentalCarAdapter.notifyDataSetChanged()
        }
        callWork {
            mainJobAdapter.data.clear()
            mainJobAdapter.data.addAll(it)
            mainJobAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends the module request through callNet and reads a ModuleBean from the response text.
     */
    private fun callModule() {
        val hashMap = getMapByAny()
        callNet(Api.getShowModular, hashMap) {
            // true once any module is shown to drivers; the error view appears only when none is
            var isSHowError = false
            gson.fromJson(it, ModuleBean::class.java).data.forEach {
                if (it.driverShow == 1) isSHowError = true
                // Module types 1 to 3 show or hide both a header and its list container, while
                // types 4 and 5 toggle only a header. Any other type affects only the error flag.
                // For example, the data [type 2 with driverShow 0, type 4 with driverShow 1] hides
                // the rental header and list, shows tv_sell_her and hides ll_error.
                when (it.type) {
                    1 -> {
                        requireView().tv_job.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                        requireView().ll_job_main.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                    }
                    2 -> {
                        requireView().tv_rental_car.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                        requireView().ll_rental_car_main.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                    }
                    3 -> {
                        requireView().tv_buy_car.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                        requireView().ll_buy_car_main.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                    }
                    4 -> {
                        requireView().tv_sell_her.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                    }
                    5 -> {
                        requireView().tv_sell_car.visibility = if (it.driverShow == 1) View.VISIBLE else View.GONE
                    }
                }
            }

            // An empty module list leaves the flag false, so ll_error is shown.
            if (!isSHowError) {
                requireView().ll_error.visible()
            } else {
                requireView().ll_error.gone()
            }
        }
    }

    /**
     * Requests page 1 with a size of 2 and passes the parsed data list to the callback unchanged.
     */
    private fun callWork(function: (MutableList<ServerWorkData>) -> Unit) {
        val hashMap = getMapByAny()
        hashMap["pageNum"] = 1
        hashMap["size"] = 2
        callNet(Api.getRecruitFirstPageList, hashMap) {
            function(gson.fromJson(it, ServerWorkBean::class.java).data)
        }
    }

    /**
     * Parses into the same MyBuyCarList shape as callBuy, so both car adapters take
     * MyBuyCarListData items.
     */
    private fun callRental(function: (MutableList<MyBuyCarListData>) -> Unit) {
        val hashMap = getMapByAny()
        hashMap["pageNum"] = 1
        hashMap["size"] = 2
        callNet(Api.getCarRentalFirstPageList, hashMap) {
            function(gson.fromJson(it, MyBuyCarList::class.java).data)
        }
    }

    /**
     * Uses the same paging parameters as callWork and callRental, but calls the selling car
     * endpoint.
     */
    private fun callBuy(function: (MutableList<MyBuyCarListData>) -> Unit) {
        val hashMap = getMapByAny()
        hashMap["pageNum"] = 1
        hashMap["size"] = 2
        callNet(Api.getSellingCarFirstPageList, hashMap) {
            function(gson.fromJson(it, MyBuyCarList::class.java).data)
        }
    }

    private fun onClick() {
        requireView().run {
            // The tv_ entries open the full list screens or the two posting screens, with
            // clickDelay wrapping each handler.
            tv_buy_car.clickDelay {
                requireActivity().startActivity<CarBuyActivity>()
            }
            tv_rental_car.clickDelay {
                requireActivity().startActivity<CarRentalActivity>()
            }

            tv_job.clickDelay {
                requireActivity().startActivity<DriverJobActivity>()
            }
            tv_sell_her.clickDelay {
                requireActivity().startActivity<RentalCarSendActivity>()
            }
            tv_sell_car.clickDelay {
                requireActivity().startActivity<SellCarSendActivity>()
            }
            // Each list container forwards its tap to the matching header through callOnClick,
            // which runs the header's handler and opens the same screen.
            ll_job.clickDelay {
                requireView().tv_job.callOnClick()
            }
            ll_rental_car.clickDelay {
                requireView().tv_rental_car.callOnClick()
            }
            ll_buy_car.clickDelay {
                requireView().tv_buy_car.callOnClick()
            }
        }

        // Item clicks look up the id at the tapped position in the adapter's current data list, so
        // they depend on that list matching what is on screen.
        mainBuyCarAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                requireActivity().startActivity<CarDetailActivity>("carId" to mainBuyCarAdapter.data[position].id)
            }
        })
        mainRentalCarAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                requireActivity().startActivity<CarRentalDetailActivity>("carId" to mainRentalCarAdapter.data[position].id)
            }
        })
        mainJobAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The job id is converted to a string before it is passed, while the car ids are
                // passed as they are.
                requireActivity().startActivity<JobDetailActivity>("jobId" to mainJobAdapter.data[position].id.toString())
            }
        })

    }
}
