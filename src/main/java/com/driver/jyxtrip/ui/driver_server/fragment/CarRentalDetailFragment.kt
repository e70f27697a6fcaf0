/*
 * Shows one rental car's details from myBuyCarListData and, for the owner, the actions allowed by
 * its status. The host sets isMine and myBuyCarListData, then calls setData once the view exists.
 * setData fills the text views and image list, then wires the buttons. The shelf buttons confirm
 * through a dialog and then call callUp or callDown, which send the car id to the server and close
 * the screen once the request's block runs.
 */
package com.driver.jyxtrip.ui.driver_server.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.*

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.*
import com.driver.jyxtrip.ui.driver_server.adapter.CarImgAdapter
import com.driver.jyxtrip.ui.driver_server.RentalCarSendActivity
import com.driver.jyxtrip.ui.DialogUtil

import kotlinx.android.synthetic.main.fragment_car_rental_detail.*

import org.jetbrains.anko.startActivity

class CarRentalDetailFragment : MyBaseFragment() {
    //是否是我的出租车
    var isMine: Boolean = false
    /**
     * While this is null, setData and both shelf calls do nothing.
     */
    var myBuyCarListData: MyBuyCarListData? = null
    val carImgAdapter: CarImgAdapter by lazy {
        CarImgAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_car_rental_detail
    }

    override fun initView() {

    }

    /**
     * This reads the synthetic view fields, so it must run after the layout is inflated.
     */
    fun setData() {
        myBuyCarListData?.apply {
            tv_name_car.text = title
            tv_money.text = doubleTwo(rentMoneyStr) + "元/天"
            tv_deposit.text = "${depositStr.toInt()}元"
            tv_pp.text = brandName
            tv_seat.text = seat
            tv_displacement.text = displacement
            tv_gear.text = gear

            tv_rentMoney.text = doubleTwo(rentMoneyStr) + "元/天"
            tv_deposit_two.text = "${depositStr.toInt()}元"
            tv_pickUpCarCarCertificates.text = pickUpCarCarCertificates

            tv_contacts_name.text = contactsName

            tv_site.text = getString(R.string.label_five) + provinceName + cityName + addres

            tv_desprite.text = describe

            recycler_view_car_img.layoutManager = LinearLayoutManager(requireContext())
            recycler_view_car_img.isNestedScrollingEnabled = false
            // The hint shows when isAuth is the string "2" or userType is the number 2.
            tv_name_hint.visibility = if (isAuth == "2" || userType == 2) View.VISIBLE else View.GONE
            recycler_view_car_img.setHasFixedSize(true)
            // Clearing first keeps a repeated setData call from adding the images twice. Splitting
            // "a.jpg,b.jpg" gives two entries.
            carImgAdapter.data.clear()
            val strs = describeImgUrl.split(",")
            carImgAdapter.data.addAll(strs)
            recycler_view_car_img.adapter = carImgAdapter
            tv_none_info.text = authRemark
            // The owner gets the status buttons and loses the contact row. Everyone else gets the
            // opposite.
            if (isMine) {
                rl_other.gone()
                //按状态显示操作按钮
                when (status) {
                    1 -> {
                        tv_sh.visible()
                    }
                    2 -> {
                        //展示 下架
                        tv_down.visible()
                    }
                    3 -> {
                        tv_up.visible()
                        tv_edit.visible()
                    }
                    4 -> {
                        tv_up.visible()
                        tv_edit.visible()
                    }
                    5 -> {
                        tv_none_info.visible()
                        tv_edit.visible()
                    }
                }
            } else {
                ll_mine.gone()
            }


            tv_edit.clickDelay {
                if (myBuyCarListData != null) {
                    requireActivity().startActivity<RentalCarSendActivity>("carId" to id)
                }
            }

            tv_down.clickDelay {
                // The empty lambda is the cancel action. Only the trailing block calls callDown.
                DialogUtil.getDelAndSureDialog(requireContext(), "确定下架吗?", {}) {
                    callDown()
                }
            }

            tv_up.clickDelay {
                DialogUtil.getDelAndSureDialog(requireContext(), "确定上架吗?", {}) {
                    callUp()
                }
            }

            // This dials contactsPhone from the current myBuyCarListData.
            rl_other.clickDelay {
                myBuyCarListData?.apply {
                    //线下联系方式
                    callPhone(context, contactsPhone)
                }
            }
        }
    }

    /**
     * Sends the car id with type 1 to putOnTheShelf. The block passed to callNet toasts and then
     * goes back.
     */
    private fun callUp() {
        myBuyCarListData?.let { car ->
            callNet(
                    Api.putOnTheShelf,
                    getMapByAny().apply {
                        put("id", car.id)
                        put("type", 1)
                    }) {
                toast("上架成功")
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Same request shape as callUp, but sent to offTheShelf.
     */
    private fun callDown() {
        myBuyCarListData?.let { car ->
            callNet(Api.offTheShelf,
                    getMapByAny().apply {
                        put("id", car.id)
                        put("type", 1)
                    }) {
                toast("下架成功")
                requireActivity().onBackPressed()
            }
        }
    }
}
