/*
 * Shows one car listing: the car id comes from the launching intent, the detail request fills the
 * header, a media banner and a detail fragment, and two tabs swap the detail and comment fragments
 * in the same container. The video player shares the screen with the activity, so the player sees
 * back presses first and all videos are released on pause. When the intent's isMine flag is set,
 * the comment tab is hidden.
 */
package com.driver.jyxtrip.ui.driver_server

import androidx.viewpager2.widget.ViewPager2
import cn.jzvd.Jzvd
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setBold
import cn.sinata.xldutils.utils.setBoldFalse
import cn.sinata.xldutils.utils.setDrawableBottom
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MyBuyCar
import com.driver.jyxtrip.bean.MyBuyCarListData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.adapter.CarDetailTopAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.CarDetailCommendFragment
import com.driver.jyxtrip.ui.driver_server.fragment.CarDetailFragment
import kotlinx.android.synthetic.main.activity_car_detail.*

class CarDetailActivity : MyBaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_car_detail)
    }

    override fun onBackPressed() {
        // When the video player consumes the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()

    }

    // Read once from the intent and sent as the "id" parameter of the detail request.
    val carId by lazy {
        intent.getStringExtra("carId")
    }

    // Defaults to false when the extra is absent; when true, the comment tab is hidden and the
    // detail tab loses its underline.
    val isMine: Boolean by lazy {
        intent.getBooleanExtra("isMine", false)
    }
    override fun initView() {
        showTitle(false)
        showHeader(false)
        tv_title_car_detail.text = "车辆详情"
        if (isMine) {
            tv_select_comment.gone()
            tv_select_car.setDrawableBottom(R.drawable.bg_bottom_none)
            view_line_top2.visible()
        }
        // Everything in this block runs only after the detail response arrives, so the fragments
        // are configured before the detail fragment is first added.
        callDetail {
            tv_car_type_user.text = if (it.userType == 3) "企业车辆" else "个人车辆"
            carDetailFragment.isMine = isMine
            carDetailCommendFragment.type = 2
            carDetailCommendFragment.orderId = it.id
            addFragment(carDetailFragment, R.id.fl)
            carDetailFragment.setData(it)
            // The image field is comma-separated, for example "a.jpg,b.jpg" with a video gives
            // [video, a.jpg, b.jpg].
            val imgLg = it.imgUrl.split(",")
            val list = mutableListOf<String>()
            list.addAll(imgLg)
            // The video, if any, is shown first in the banner
            if (it.videoUrl.length > 0)
                list.add(0, it.videoUrl)

            banner_normal.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            banner_normal.adapter = topAdapter
            topAdapter.data.addAll(list)
            banner_normal.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The counter counts the video as a page, so position 0 of that three-item
                    // list shows "1/3".
                    tv_num_top.text = "${position + 1}/${list.size}"

                }
            })

        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing here stops playback once the screen is no longer in the foreground.
        Jzvd.releaseAllVideos()
    }

    val carDetailFragment: CarDetailFragment by lazy {
        CarDetailFragment()
    }

    val carDetailCommendFragment: CarDetailCommendFragment by lazy {
        CarDetailCommendFragment()
    }

    // Sends the car id to the selling-car detail endpoint, parses the JSON into MyBuyCar and hands
    // its data to the callback.
    private fun callDetail(function: (MyBuyCarListData) -> Unit) {
        val map = getMapByAny()
        map["id"] = carId
        callNet(Api.getSellingCarDetail, map) {
            function(gson.fromJson(it, MyBuyCar::class.java).data)
        }

    }

    val topAdapter: CarDetailTopAdapter by lazy {
        CarDetailTopAdapter()
    }

    override fun setOnclick() {
        // Routed through onBackPressed so the video player gets the back press first.
        tv_left_title_car_detail.clickDelay {
            onBackPressed()
        }

        // Selecting a tab bolds it and gives it the blue underline, resets the other tab, then
        // shows that tab's fragment in the shared container.
        tv_select_car.clickDelay {
            tv_select_car.setBold()
            tv_select_car.setDrawableBottom(R.drawable.bg_bottom_blue)
            tv_select_comment.setBoldFalse()
            tv_select_comment.setDrawableBottom(R.drawable.bg_bottom_write)
            addFragment(carDetailFragment, R.id.fl)
        }

        tv_select_comment.clickDelay {
            tv_select_comment.setBold()
            tv_select_comment.setDrawableBottom(R.drawable.bg_bottom_blue)
            tv_select_car.setBoldFalse()
            tv_select_car.setDrawableBottom(R.drawable.bg_bottom_write)
            addFragment(carDetailCommendFragment, R.id.fl)

        }

    }
}
