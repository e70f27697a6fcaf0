/*
 * Collects the details of a new vehicle, checks that they are complete and submits them to the
 * add-car endpoint. Brand and model come from two chained network lookups, colour and plate prefix
 * from local lists, the date from a picker, and three photos from the photo flow of the base
 * activity. Each choice is held in a field or a view, and the submit handler reads them all back.
 * The photo callback knows which slot to fill only from the type that the last tapped photo row
 * stored.
 */
package com.driver.jyxtrip.ui.mine

import android.view.View

import androidx.core.content.ContextCompat

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.MyUtils
import com.driver.jyxtrip.utils.citypickerview.picker.widget.builder.TimePickerBuilder
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnTimeSelectListener
import com.driver.jyxtrip.utils.glide.GlideUtil

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_add_car.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class AddCarActivity : BasePhotoActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_add_car)
    }


    override fun initView() {
        setTitleText("添加车辆")
    }

    override fun setOnclick() {
        // Picks a model in two steps: loading brands, then loading the models for the chosen
        // brand. The label becomes brand and model joined by a space, for example "A" then "B"
        // gives "A B". Only the second choice sets carId, so picking a brand and dismissing the
        // model list leaves carId unchanged.
        ll_car_type.setOnClickListener {
            // This is a fresh local on each tap, so an earlier brand name never carries into a new
            // selection.
            var name = ""
            callNet(Api.queryAllBrand, getMapByAny()) {
                val bean = gson.fromJson(it, AllCarBean::class.java)
                DialogUtil.getNetOneDialog(bean.data as ArrayList<AllCarBean.DataBean>, window.decorView, this) {
                    name = it.name
                    callNet(Api.queryCarModel, getMapByAny().apply {
                        put("brandId", it.id)
                    }) {
                        val bean = gson.fromJson(it, AllCarBean::class.java)
                        DialogUtil.getNetOneDialog(bean.data as ArrayList<AllCarBean.DataBean>, window.decorView, this) {
                            carId = it.id
                            name += " " + it.name
                            tv_mode_name.text = name
                        }
                    }
                }
            }
        }

        ll_car_color.setOnClickListener {
            // The chosen colour lives only in tv_color, which the submit handler both checks and
            // sends.
            DialogUtil.getColorListDialog(arrayColor, window.decorView, this) {
                tv_color.text = it
            }
        }

        ll_car_num.setOnClickListener {
            // options1 indexes arrayNumStart and options2 indexes letter, so the two lists must
            // keep the order shown in the picker.
            DialogUtil.getOptionListDialog(this, arrayNumStart, letter, object : OnOptionsSelectListener {
                override fun onOptionsSelect(view: View, options1: Int, options2: Int, options3: Int): Boolean {
                    // Prefix is province plus one letter; the submitted plate is this prefix
                    // followed by the typed tail.
                    selectCarPai = arrayNumStart[options1] + letter[options2]
                    tv_car_num_start.text = selectCarPai
                    return false
                }
            })
        }

        ll_time.setOnClickListener {
            MyUtils.getInstans().hideKeyboard(ll_main)
            showTimePicker()
        }

        rl_driving_licence.setOnClickListener {
            // selectImgType tells getPhoneUrl which photo slot the next uploaded URL fills. The
            // rows at 93 and 98 set it to 2 and 3 in the same way.
            selectImgType = 1
            showSelectPhone()
        }

        rl_insurance.setOnClickListener {
            selectImgType = 2
            showSelectPhone()
        }

        rl_car_people.setOnClickListener {
            selectImgType = 3
            showSelectPhone()
        }

        // The checks run in order, and the first one that fails shows its toast and returns
        // without sending anything. The request is built only when every field and all three
        // photos are present.
        tv_login.clickDelay {

            if (carId == -1) {
                toast("请选择车型")
                return@clickDelay
            }

            if (tv_color.text.isNullOrEmpty()) {
                toast("请选择颜色")
                return@clickDelay
            }
            if (selectCarPai.isEmpty()) {
                toast("请选择车牌号")
                return@clickDelay
            }

            if (et_name.getContent().isNullOrEmpty()) {
                toast("请填写车牌尾号")
                return@clickDelay
            }

            if (tv_time.text.isNullOrEmpty()) {
                toast("请选择时间")
                return@clickDelay
            }

            if (drivingLicenceImg.isEmpty()) {
                toast("请选择行驶证照片")
                return@clickDelay
            }
            if (insuranceImg.isEmpty()) {
                toast("请选择保险照片")
                return@clickDelay
            }

            if (carPeopleImg.isEmpty()) {
                toast("请选择人车合影照片")
                return@clickDelay
            }

            callNet(Api.addCar, getMapByAny().apply {
                put("carPhoto", carPeopleImg)
                put("color", tv_color.text)
                put("drivingLicensePhoto", drivingLicenceImg)
                put("insurancePhoto", insuranceImg)
                // The plate is the prefix with the typed tail appended, for example "粤" + "B" +
                // "12345" gives "粤B12345".
                put("licensePlate", selectCarPai + et_name.getContent())
                put("modelId", carId)
                put("time", tv_time.text)

            }) {
                toast("添加成功")
                // Event code 10005 is posted on the default bus before the screen closes.
                EventBus.getDefault().post(BaseEvent(10005))
                onBackPressed()
            }

        }

    }

    /**
     * These lists hold the options for the colour and plate-prefix pickers.
     */
    var arrayColor = arrayListOf("黑色", "银色", "白色", "红色", "黄色", "橙色", "蓝色")
    var arrayNumStart = arrayListOf("冀", "蒙", "吉", "沪", "皖", "鲁", "鄂", "桂", "渝", "藏", "甘", "新", "晋", "辽", "黑", "苏", "浙", "闽", "赣", "豫", "湘", "粤", "琼", "川", "黔", "滇", "陕", "青", "宁")
    var letter = arrayListOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    fun showTimePicker() {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so this is 1 January 1949, the earliest date the picker
        // allows.
        startDate.set(1949, 0, 1)
        // The upper bound is now plus 10 × 365 days, which is 315,360,000,000 ms and ignores leap
        // days. The 10L keeps the product in Long arithmetic, because it would overflow Int.
        endDate.timeInMillis = Date().time + 10L * 365 * 24 * 60 * 60 * 1000
        // The chosen date is written to tv_time as "yyyy-MM-dd HH:mm:ss" and is sent as is. The
        // picker opens at endDate, the latest date it allows.
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            tv_time.text = DateUtil.getTime("yyyy-MM-dd HH:mm:ss", date.time)
        })
                .setTitleText("")
                .setBgColor(ContextCompat.getColor(this, R.color.white))
                .setCancelColor(ContextCompat.getColor(this, R.color.black_333333))
                .setSubmitColor(ContextCompat.getColor(this, R.color.main_yellow))
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .setSubmitText("确认")
                .setLineSpacingMultiplier(2.0F)
                .build().show()

    }

    /**
     * Each of these fields stays empty until an upload for its slot returns a URL, and an empty
     * value blocks submission.
     */
    var drivingLicenceImg = ""
    var insuranceImg = ""
    var carPeopleImg = ""
    /**
     * The value -1 means that no model has been chosen yet.
     */
    var carId = -1
    var selectImgType = 0 //1 行驶证  2 保险  3 车辆人像
    var selectCarPai = ""

    /**
     * Routes the URL by selectImgType, not by the type parameter. If selectImgType is 0 or any
     * value other than 1 to 3, the URL is stored nowhere and no preview is shown.
     */
    override fun getPhoneUrl(url: String, type: Int) {
        super.getPhoneUrl(url, type)
        if (selectImgType == 1) {
            drivingLicenceImg = url
            GlideUtil.load(this, url, iv_driving_licence, 1)
        } else if (selectImgType == 2) {
            insuranceImg = url
            GlideUtil.load(this, url, iv_insurance, 1)
        } else if (selectImgType == 3) {
            carPeopleImg = url
            GlideUtil.load(this, url, iv_car_people, 1)
        }
    }
}
