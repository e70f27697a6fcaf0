/*
 * Shows one used-car listing in a fragment: setData fills text views, a four-column grid of spec
 * rows and a list of description images from a MyBuyCarListData, and picks which owner actions to
 * show. The owner actions are edit, take down and put up. isMine must be set before setData runs,
 * because setData reads it once to choose between the owner button row and the contact row.
 * initView wires the two RecyclerViews to their lazy adapters and loads web_wt through getWeb.
 * callUp and callDown post the listing id to the shelf endpoints and close the screen when the
 * call succeeds.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.callPhone
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setWeb
import cn.sinata.xldutils.utils.toast
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.driver_server.CarAllInfoActivity
import com.driver.jyxtrip.ui.driver_server.SellCarSendActivity
import com.driver.jyxtrip.ui.driver_server.adapter.CarDetailInfoAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarImgAdapter
import kotlinx.android.synthetic.main.fragment_car_detail.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * 描述：详情
 */
class CarDetailFragment : MyBaseFragment() {

    /**
     * Lazy, so setData and initView share the same adapter instance whichever of them touches it
     * first.
     */
    val carDetailInfoAdapter by lazy { CarDetailInfoAdapter() }
    val carImgAdapter by lazy { CarImgAdapter() }

    /**
     * Stays null until setData runs; the click handlers and shelf calls do nothing while it is
     * null.
     */
    var myBuyCarListData: MyBuyCarListData? = null
    var isMine = false

    /**
     * Writes straight into the synthetic views, so it must be called after the fragment's view
     * exists.
     */
    fun setData(data: MyBuyCarListData) {
        myBuyCarListData = data
        myBuyCarListData?.apply {
            tv_name_car.text = title
            // Only the string "1" gives the non-operating label; every other value gives the
            // operating label.
            tv_car_type.text = if (category == "1") "非营运车辆" else "营运车辆"
            val d = 10000.0
            // Prices arrive in yuan and are shown in 万. For example, 125000 / 10000 gives 12.5,
            // which doubleTwo formats before "万" is appended.
            tv_car_money_more.text = (transferPriceStr / d).doubleTwo() + "万"
            // When includingTransferFee is 1 the "不" is dropped, so the text says the price
            // includes the transfer fee.
            tv_money_hint.text = "新车含税价格：${(newCarPriceStr / d).doubleTwo()}万/${if (includingTransferFee == 1) "" else "不"}包含过户费"
            // Each row is a "label,value" string with the unit text baked into it.
            carDetailInfoAdapter.data.add("所属厂商,${brandName}")
            carDetailInfoAdapter.data.add("表显里程,${mileage}万公里")
            carDetailInfoAdapter.data.add("排量,${displacement}L")
            carDetailInfoAdapter.data.add("变速箱,${transmissionCase}")
            carDetailInfoAdapter.data.add("牌照地,${locationOfLicensePlate}")
            carDetailInfoAdapter.data.add("过户次数,${transferTimes}次")
            carDetailInfoAdapter.data.add("级别,${level}")
            carDetailInfoAdapter.data.add("上牌时间,${licensingTime}")
            carDetailInfoAdapter.notifyDataSetChanged()
            tv_name_car_people.text = contactsName
            // Shown when either isAuth is "2" or userType is 2.
            rv_statue.isVisible = isAuth == "2" || userType == 2
            tv_sites.text = "联系地址：${provinceName}${cityName}${addres}"

            // describeImgUrl holds a comma-separated list, and each piece becomes one image row.
            carImgAdapter.data.addAll(describeImgUrl.split(","))
            carImgAdapter.notifyDataSetChanged()
            tv_desprite.text = describe
            //审核意见
            tv_none_info.text = authRemark

            if (isMine) {
                rl_other.gone()
                // With any status other than 1 to 5, no owner button is made visible.
                when (status) {
                    5 -> {
                        tv_edit.visible()
                        //显示审核意见
                        tv_none_info.visible()
                    }
                    4 -> {
                        tv_up.visible()
                        tv_edit.visible()
                    }
                    3 -> {
                        tv_up.visible()
                        tv_edit.visible()
                    }
                    2 -> {
                        tv_down.visible()
                    }
                    1 -> {
                        tv_sh.visible()
                    }
                }
            } else {
                ll_mine.gone()
            }

            tv_edit.clickDelay {
                myBuyCarListData?.let {
                    // The listing id goes under the key "carId" so the editor can open this
                    // listing.
                    startActivity<SellCarSendActivity>("carId" to id)
                }
            }

            tv_down.clickDelay {
                // The first lambda is the cancel action and does nothing; only confirming calls
                // the network.
                DialogUtil.getDelAndSureDialog(requireContext(), "确定下架吗?", {}) {
                    callDown()
                }
            }

            tv_up.clickDelay {
                DialogUtil.getDelAndSureDialog(requireContext(), "确定上架吗?", {}) {
                    callUp()
                }
            }
        }

    }

    override fun initView() {
        // Four columns, so the eight spec rows fill two grid lines.
        recycler_view_car_info.layoutManager = GridLayoutManager(requireContext(), 4)
        recycler_view_car_info.adapter = carDetailInfoAdapter
        recycler_view_car_img.layoutManager = LinearLayoutManager(requireContext())
        recycler_view_car_img.adapter = carImgAdapter
        getWeb()
        tv_more.clickDelay {
            myBuyCarListData?.apply {
                // Sends the whole listing serialized as JSON under the key "data".
                startActivity<CarAllInfoActivity>("data" to gson.toJson(this))
            }
        }

        rl_other.clickDelay {
            myBuyCarListData?.apply {
                // Dials the seller's contactsPhone; this row is hidden on the owner's own
                // listings.
                context.callPhone(contactsPhone)
            }

        }
    }

    private fun callUp() {
        myBuyCarListData?.apply {
            val map = getMapByAny()
            map["id"] = id
            map["type"] = 2
            // On success it shows a toast and pops back, leaving the previous screen to reflect
            // the new shelf state.
            this@CarDetailFragment.callNet(Api.putOnTheShelf, map) {
                toast("上架成功")
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Sends the same request as callUp but to Api.offTheShelf.
     */
    private fun callDown() {
        myBuyCarListData?.apply {
            val map = getMapByAny()
            map["id"] = id
            map["type"] = 2
            this@CarDetailFragment.callNet(Api.offTheShelf, map) {
                toast("下架成功")
                requireActivity().onBackPressed()
            }
        }
    }

    fun getWeb() {
        val map = getMapByAny()
        map["type"] = 21
        // The response is parsed as an AgreeBean, and its content is loaded into web_wt.
        callNet(Api.queryByType, map) {
            val bean = gson.fromJson(it, AgreeBean::class.java)
            web_wt.setWeb(bean.data.content)
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_car_detail
    }
}
