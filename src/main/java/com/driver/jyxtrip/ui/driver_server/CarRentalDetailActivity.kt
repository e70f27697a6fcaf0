/*
 * Shows one rental car's details. The car is fetched from Api.getCarRentalDetail using the "carId"
 * extra, and the result fills a horizontal media pager and a fragment container. Two tabs swap
 * that container between a detail fragment and a comment fragment; each is created lazily once and
 * then reused. The detail fragment gets its record and isMine flag before it is added and setData
 * runs, and the comment fragment gets type 1 and the record id. Jzvd video playback is released on
 * pause and handles back presses first.
 */
package com.driver.jyxtrip.ui.driver_server

import androidx.viewpager2.widget.ViewPager2

import cn.jzvd.Jzvd
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setBold
import cn.sinata.xldutils.utils.setBoldFalse
import cn.sinata.xldutils.utils.setDrawableBottom

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.bean.MyBuyCar
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.adapter.CarDetailTopAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.CarDetailCommendFragment
import com.driver.jyxtrip.ui.driver_server.fragment.CarRentalDetailFragment

import kotlinx.android.synthetic.main.activity_car_detail.*

class CarRentalDetailActivity : MyBaseActivity() {
    val carDetailFragment: CarRentalDetailFragment by lazy { CarRentalDetailFragment() }
    val carId: String? by lazy { intent.getStringExtra("carId") }
    // Defaults to 1 when the extra is absent; only the value 2 hides the tab bar and is passed to
    // the detail fragment as true.
    val isMine: Int by lazy { intent.getIntExtra("isMine", 1) }
    val carDetailCommendFragment: CarDetailCommendFragment by lazy { CarDetailCommendFragment() }
    val topAdapter: CarDetailTopAdapter by lazy { CarDetailTopAdapter() }

    override fun setContentView() {
        setContentView(R.layout.activity_car_detail)
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // Jzvd.backPress() returns true when the player consumed the press, for example by leaving
        // full screen, so the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun initView() {
        showTitle(false)
        showHeader(false)
        tv_title_car_detail.text = "车辆详情"
        if (isMine == 2) {
            ll_tab.gone()
        }
        callDetail {
            // A userType of 3 is labelled as an enterprise vehicle; every other value is labelled
            // as personal.
            tv_car_type_user.text = if (it.userType == 3) "企业车辆" else "个人车辆"
            carDetailFragment.myBuyCarListData = it
            carDetailFragment.isMine = isMine == 2
            addFragment(carDetailFragment, R.id.fl_container)
            carDetailFragment.setData()
            carDetailCommendFragment.type = 1
            carDetailCommendFragment.orderId = it.id

            // the video, if any, is shown before the images
            val list = it.imgUrl.split(",").toMutableList()
            if (it.videoUrl.isNotEmpty()) {
                list.add(0, it.videoUrl)
            }
            banner_normal.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            banner_normal.adapter = topAdapter
            topAdapter.data.addAll(list)
            banner_normal.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The counter is 1-based: with a video and three images the list has 4
                    // entries, and the second page shows "2/4".
                    tv_num_top.text = "${position + 1}/${list.size}"
                }
            })

        }
    }

    private fun callDetail(function: (MyBuyCarListData) -> Unit) {
        val map = getMapByAny()
        // A missing carId is sent as an empty id.
        map["id"] = carId ?: ""
        callNet(this, Api.getCarRentalDetail, map) {
            // The raw response body is parsed with gson, and only its data record is handed to the
            // caller's callback.
            val myBuyCar = gson.fromJson(it, MyBuyCar::class.java)
            function.invoke(myBuyCar.data)
        }

    }

    override fun setOnclick() {
        // This routes through onBackPressed so that a full-screen video is exited before the
        // activity closes.
        tv_left_title_car_detail.clickDelay {
            onBackPressed()
        }
        tv_select_car.clickDelay {
            // The selected tab turns bold with a blue underline drawable, and the other tab
            // returns to plain with the white one.
            tv_select_car.setBold()
            tv_select_car.setDrawableBottom(R.drawable.bg_bottom_blue)
            tv_select_comment.setBoldFalse()
            tv_select_comment.setDrawableBottom(R.drawable.bg_bottom_write)
            addFragment(carDetailFragment, R.id.fl_container)
        }
        tv_select_comment.clickDelay {
            tv_select_comment.setBold()
            tv_select_comment.setDrawableBottom(R.drawable.bg_bottom_blue)
            tv_select_car.setBoldFalse()
            tv_select_car.setDrawableBottom(R.drawable.bg_bottom_write)
            addFragment(carDetailCommendFragment, R.id.fl_container)
        }
    }

}
