/*
 * Runs the driver home screen. initView asks for location permission and starts location updates
 * through AMapKit, with onLocationChanged as the listener. It also starts the Netty service, loads
 * home data, checks the app version, GPS and a one-time notice, then wires the clicks. Home data
 * is kept in homeDataBean; its work flag picks the branch the duty button takes, and beOnDuty
 * shows the matching duty views. The three tabs swap mainFragment or nineFragment into ll_view and
 * record the choice in type, which the history button reads. EventBus codes and qeeOrderView
 * trigger refreshes of the counters or of mainFragment.
 */
package com.driver.jyxtrip.ui.main

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.core.app.ActivityCompat

import cn.sinata.rxnetty.NettyClient
import cn.sinata.xldutils.utils.Utils
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.getFormatOne
import cn.sinata.xldutils.utils.setDrawableNull
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.toast
import cn.sinata.xldutils.utils.visible

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.HomeDataBean
import com.driver.jyxtrip.bean.OrderSimpleData
import com.driver.jyxtrip.bean.SelectServerModeBean
import com.driver.jyxtrip.bean.VersionBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.main.add_order.AddCityOrderActivity
import com.driver.jyxtrip.ui.main.event.MineEventActivity
import com.driver.jyxtrip.ui.merchant.MerchantMineOrderActivity
import com.driver.jyxtrip.ui.merchant.NineFiveFragment
import com.driver.jyxtrip.ui.mine.MsgActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.HtmlUtils
import com.driver.jyxtrip.utils.download.DownloadUtil
import com.google.gson.Gson
import com.lljjcoder.style.citylist.Toast.ToastUtils

import kotlinx.android.synthetic.main.activity_main.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Acts as the AMapLocationListener that initView hands to AMapKit.initLocation, so location fixes
 * arrive in onLocationChanged.
 */
class MainPubFragment : MyBaseFragment(), AMapLocationListener {
    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Stays null until the first queryHomeData response; while it is null, the duty button always
     * takes the go-on-duty path.
     */
    var homeDataBean: HomeDataBean? = null
    override fun initView() {
        MyApplication.getInstance()?.initPersionDate()
        // The permission request returns at once, so the location setup below runs whether or not
        // the user has answered yet.
        ActivityCompat.requestPermissions(
            requireActivity(),
            Const.PERMISSIONS_LIST_LOCATION,
            101
        )
        view?.run {
            tv_title_f.text = "顺程司机"
            tv_left_title_f.setDrawableNull()
            iv_right_title_f.setImageResource(R.mipmap.icon_nav_news)
        }
        addFragment(mainFragment, R.id.ll_view)
        childFragmentManager.beginTransaction().show(mainFragment)

        AMapKit.initLocation(requireContext(), this)
        MyApplication.setLogin(true)

        // Hides the duty views until initCall's response reports the current work state.
        beOnDuty(false)
        initCall()
        NettyClient.getInstance().startService()
        callVersion()
        checkGps()
        MyApplication.addOrderView(qeeOrderView)
        showHintDialog()
        setOnclick()

    }

    var qeeOrderView: MyApplication.OrderStatueView = object :
        MyApplication.OrderStatueView {

        override fun orderInfo(data: OrderSimpleData?) {
            // Only order types 1, 2 or 3 with status 10 or 12 react: type 2 with status 12
            // refreshes, type 4 or status 11 is ignored. A null data is ignored too.
            if (data != null && ((data.orderType == 1 || data.orderType == 2 || data.orderType == 3) && (data.status == 10 || data.status == 12))) {
                // Posting to the main looper runs the refresh and the speech on the UI thread,
                // whichever thread calls orderInfo.
                Handler(Looper.getMainLooper()).post {
                    mainFragment?.refresh()
                    MyApplication.tTsManager.setVideoText("有用户订单被取消或改派");
                }
            }
        }
    }

    // The complaint-deduction notice is shown only once; the cache key marks it as seen
    private fun showHintDialog() {
        if (CacheKey.getKeyStr("money_hinr").isEmpty()) {
            getMapByAny().apply {
                put("type", 18)
            }.let {
                Api.queryByType.callNet(this, false, it) {

                    // The key is written inside the response callback, so the notice counts as
                    // seen only once a response has arrived.
                    CacheKey.putKeyStr("money_hinr", "money_hinr")
                    val bean = gson.fromJson(this, AgreeBean::class.java)
                    DialogUtil.getOnlySureDialog(
                        requireContext(),
                        "投诉扣款须知",
                        HtmlUtils.getTextFromHtmlAll(bean.data.content)
                    ) {

                    }
                }

            }
        }

    }

    /**
     * Only prompts when location services are off; when they are on, nothing is shown.
     */
    private fun checkGps() {
        if (!AMapKit.isLocServiceEnable(requireContext())) {
            DialogUtil.getDelAndSureDialog(
                requireContext(),
                "查看定位",
                "退出",
                "您暂未开启手机定位GPS，是否前往开启？",
                {
                    // This choice backs out of the activity instead of opening settings.
                    requireActivity().onBackPressed()

                },
                {
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    // The settings screen is started in a new task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        this@MainPubFragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // Falls back to the general settings screen when no activity handles the
                        // location settings action; a failure there is only logged.
                        intent.action = Settings.ACTION_SETTINGS
                        try {
                            this@MainPubFragment.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

        }

    }

    private fun callVersion() {
        getMapByAny().let {
            Api.queryNewData.callNet(this, false, it) {
                val data = gson.fromJson(this, VersionBean::class.java).data
                // An empty version string from the server means no prompt is shown.
                if (data.version != "") {
                    // This is a plain string inequality, not an ordering, so any version name
                    // different from the installed one prompts, even an older one.
                    if (data.version != Utils.getAppVersion(requireContext())) {
                        // mandatory 2 gives an optional prompt whose cancel lambda does nothing;
                        // mandatory 1 posts BaseEvent(10000) on cancel; any other value shows
                        // nothing.
                        if (data.mandatory == 2) {
                            DialogUtil.getDelAndSureDialog(
                                requireContext(),
                                "有新版本是否更新？",
                                {
                                }, {
                                    DownloadUtil(requireContext()).run {
                                        downloadAPK(data.url, "顺程司机端")
                                    }
                                }
                            )
                        } else if (data.mandatory == 1) {
                            DialogUtil.getDelAndSureDialog(
                                requireContext(),
                                "版本已过时，是否强制升级?",
                                {
                                    EventBus.getDefault().post(BaseEvent(10000))
                                }, {
                                    DownloadUtil(requireContext()).run {
                                        downloadAPK(data.url, "顺程司机端")
                                        ToastUtils.showShortToast(
                                            requireContext(),
                                            "后台开始下载，请等待"
                                        );
                                    }

                                }
                            )
                        }
                    }

                }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshes the order list each time the fragment resumes, not only on first display.
        mainFragment?.refresh()
    }

    // initView registers the order view for each view it builds; it goes with that view.
    override fun onDestroyView() {
        MyApplication.removeOrderView(qeeOrderView)
        super.onDestroyView()
    }

    /**
     * Lazy, so the same MainFragment instance is reused across tab switches and keeps its state
     * between them.
     */
    val mainFragment: MainFragment by lazy { MainFragment() }
    /**
     * Only toggles the two duty views; when view is null, before creation or after destruction,
     * the call does nothing.
     */
    fun beOnDuty(b: Boolean) {
        if (b) {
            view?.run {
                avv_anim.visible()
                tv_up_avv.visible()
            }
        } else {
            view?.run {
                avv_anim.gone()
                tv_up_avv.gone()
            }
        }

    }

    /**
     * Created the first time the 95128 tab is clicked and reused afterwards.
     */
    val nineFragment: NineFiveFragment by lazy { NineFiveFragment() }

    /**
     * Unlike callNum, also reads data.work to set the duty button label, the spoken notice and the
     * duty views.
     */
    private fun initCall() {
        getMapByAny().run {
            Api.queryHomeData.callNet(this@MainPubFragment, false, this) {
                val bean = gson.fromJson(this, HomeDataBean::class.java)
                homeDataBean = bean
                // The view is reached through view?. because the response can arrive after the
                // view has been destroyed.
                view?.tv_order_num?.text = bean.data.dayNum.toString()
                view?.tv_month_order?.text = bean.data.mouthNum.toString()
                view?.tv_grade?.text = getFormatOne(bean.data.score)
                view?.tv_task?.text = bean.data.activity.toString()
                view?.tv_car_num?.text = bean.data.licensePlate
                view?.tv_lien_name?.text = bean.data.brand.toString()
                // A value of 1 counts as on duty, and the button then offers to go off duty; any
                // other value counts as off duty.
                if (bean.data.work == 1) {
                    view?.tv_car?.text = "下班"
                    MyApplication.tTsManager.setVideoText("您正在上班中");
                    beOnDuty(true)
                } else {
                    view?.tv_car?.text = "出车"
                    MyApplication.tTsManager.setVideoText("您已下班");

                    beOnDuty(false)
                }
                // Shows the current day in MM月dd日 form, then two spaces, then the weekday from
                // DateUtil.getWeek.
                view?.tv_time?.text =
                    DateUtil.getTime("MM月dd日", System.currentTimeMillis()) + "  " + DateUtil.getWeek(
                        System.currentTimeMillis()
                    )
            }
        }

    }


    /**
     * Refreshes only the counters and labels from home data; it leaves tv_car and the duty views
     * as they are.
     */
    fun callNum() {
        getMapByAny().run {
            Api.queryHomeData.callNet(this@MainPubFragment, this) {
                val bean = gson.fromJson(this, HomeDataBean::class.java)
                homeDataBean = bean
                view?.tv_order_num?.text = bean.data.dayNum.toString()
                view?.tv_month_order?.text = bean.data.mouthNum.toString()
                view?.tv_grade?.text = getFormatOne(bean.data.score)
                view?.tv_task?.text = bean.data.activity.toString()
                view?.tv_car_num?.text = bean.data.licensePlate
                view?.tv_lien_name?.text = bean.data.brand.toString()
                view?.tv_time?.text =
                    DateUtil.getTime("MM月dd日", System.currentTimeMillis()) + "  " + DateUtil.getWeek(
                        System.currentTimeMillis()
                    )
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun setOnclick() {
        view?.run {
            tv_server_ing.setOnClickListener {
                // Tab 0: mainFragment with state 1. Yellow marks the selected tab and gray marks
                // the other two.
                type = 0
                tv_help_order.visible()
                addFragment(mainFragment, R.id.ll_view)

                avv_anim.visible()
                tv_up_avv.visible()
                tv_server_ing.textColor(requireContext(), R.color.main_yellow)
                tv_wait_server.textColor(requireContext(), R.color.main_gray)
                tv_95128.textColor(requireContext(), R.color.main_gray)
                mainFragment.let {
                    it.state = 1
                    it.autoRefresh()
                }
            }
            tv_wait_server.setOnClickListener {
                // Tab 1: the same fragment as tab 0, switched to state 2 and reloaded through
                // autoRefresh.
                type = 1
                tv_help_order.visible()
                addFragment(mainFragment, R.id.ll_view)

                avv_anim.visible()
                tv_up_avv.visible()

                tv_server_ing.textColor(requireContext(), R.color.main_gray)
                tv_wait_server.textColor(requireContext(), R.color.main_yellow)
                tv_95128.textColor(requireContext(), R.color.main_gray)
                mainFragment.let {
                    it.state = 2
                    it.autoRefresh()
                }

            }
            tv_95128.clickDelay {
                // Tab 2 shows nineFragment and hides the help-order button and the duty views.
                type = 2
                addFragment(nineFragment, R.id.ll_view)
                tv_help_order.gone()
                avv_anim.gone()
                tv_up_avv.gone()
                nineFragment.showOrder(false)
                tv_server_ing.textColor(requireContext(), R.color.main_gray)
                tv_wait_server.textColor(requireContext(), R.color.main_gray)
                tv_95128.textColor(requireContext(), R.color.main_yellow)
            }

            iv_right_title_f.clickDelay {
                requireContext().startActivity<MsgActivity>()
            }
            tv_history_order.clickDelay {
                // Type 2, the 95128 tab, opens merchant orders; types 0 and 1 open the regular
                // history.
                if (type == 2) {
                    requireContext().startActivity<MerchantMineOrderActivity>()
                } else {
                    requireContext().startActivity<HistoryOrderActivity>()

                }

            }
            ll_task.clickDelay {
                requireContext().startActivity<MineEventActivity>()
            }

            tv_help_order.clickDelay {
                // Creating an order needs isCould to be true; otherwise only a toast is shown.
                if (!MyApplication.isCould()) {
                    toast("请先填写个人进件")
                } else
                    requireContext().startActivity<AddCityOrderActivity>()
            }

            tv_car.clickDelay {
                homeDataBean?.run {
                    // When on duty, going off duty needs no business check. After success, work is
                    // set to 2 locally so the next click takes the go-on-duty path.
                    if (data?.work == 1) {
                        Api.work.callNet(this@MainPubFragment, getMapByAny()) {

                            homeDataBean?.data?.work = 2
                            tv_car.text = "出车"
                            beOnDuty(false)
                            MyApplication.tTsManager.setVideoText("您已下班");
                        }
                        // Returns right after starting the request, so the go-on-duty branch below
                        // never runs in the same click, even before the response arrives.
                        return@clickDelay

                    }
                }
                if (!MyApplication.isCould()) {
                    toast("请先填写个人进件")

                } else {
                    Api.queryMyBusiness.callNet(this@MainPubFragment, getMapByAny()) {
                        val data = gson.fromJson(this, SelectServerModeBean::class.java).data
                        // An empty business list gives a toast, more than one opens
                        // SelectServerModeActivity to choose, and exactly one goes on duty with
                        // that entry's id as type.
                        if (data.isEmpty()) {
                            toast("请选择接单业务")
                        } else {
                            if (data.size > 1) {
                                requireActivity().startActivity<SelectServerModeActivity>()
                            } else
                                getMapByAny().also {
                                    it.put("type", data[0].id)
                                }.let { it ->
                                    Api.work.callNet(this@MainPubFragment, it) {
                                        toast("上班成功")
                                        beOnDuty(true)
                                        // The local work flag is not set here; event 10003 makes
                                        // onEventMainThread call initCall, and the reloaded work
                                        // value routes the next click to going off duty.
                                        EventBus.getDefault()
                                            .post(BaseEvent(10003))
                                    }
                                }
                        }
                    }
                }
            }


        }
    }

    /**
     * Set to 0, 1 or 2 by the tab clicks and starts at 0.
     */
    var type = 0
    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)


        // A null event throws here. 10003 and 10005 reload the full home data, 11022 only the
        // counters, and 11023 only the order list; other codes get only the base handling.
        when (event!!.code) {
            10003 -> {
                beOnDuty(true)
                this.initCall()
            }
            10005 -> {
                initCall()
            }
            11022 -> {
                callNum()
            }
            11023 -> {
                mainFragment?.refresh()
            }
        }
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        aMapLocation?.run {
            // Only fixes with errorCode 0 are kept. A failed fix leaves the previous location in
            // MyApplication and in the cache.
            if (errorCode == 0) {
                MyApplication.aMapLocation = this
                val location = Gson().toJson(aMapLocation)
                // The JSON of the latest good fix is stored under the "location" cache key and
                // replaces the previous value.
                CacheKey.putKeyStr("location", location)

            }
        }
    }


}
