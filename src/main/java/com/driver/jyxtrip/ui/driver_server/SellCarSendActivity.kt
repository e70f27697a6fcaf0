/*
 * Builds the form for publishing a used car for sale, or for editing an existing listing when a
 * carId extra is present, in which case callDetail prefills the form from the server. Two photo
 * grids and one video slot share a single upload path: a click sets imgType and opens the picker,
 * and getPhoneUrl later routes the uploaded URL by that value. Picker dialogs for brand, level,
 * city and dates write their choice straight into views and into fields such as select_car_p_id
 * and the contact codes. Submission is refused until the transfer-fee box is ticked, and
 * SubmitSuccessCallback opens SendOverActivity and closes this screen.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.hideKeyboard
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.bean.MyBuyCar
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.CarUpPhotoAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarAddAdapter
import com.driver.jyxtrip.ui.pub.ImageActivity
import com.driver.jyxtrip.utils.AndroidBug5497Workaround
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.citypickerview.picker.widget.builder.TimePickerBuilder
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnTimeSelectListener
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_sell_car_send.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SellCarSendActivity : BasePhotoActivity() {

    /**
     * Each invoke builds a new adapter, so the two lazy properties that delegate to this object
     * get separate instances.
     */
    object UpPhotoAdapterFactory : () -> CarUpPhotoAdapter {
        override fun invoke(): CarUpPhotoAdapter {
            return CarUpPhotoAdapter()
        }
    }

    /**
     * Uses the six-argument showCityPop and keeps only the city name; the chosen ids are dropped.
     */
    inner class CardSiteClickHandler : () -> Unit {
        override fun invoke() {
            window.decorView.hideKeyboard()
            showCityPop { province, city, district, provinceId, cityId, districtId ->
                findViewById<TextView>(R.id.tv_card_site).text = city
            }
        }
    }

    /**
     * Empty until a brand is picked or callDetail restores brandId; getPositionCar treats empty as
     * position 0.
     */
    var select_car_p_id = ""
    inner class BrandClickHandler : () -> Unit {
        override fun invoke() {
            window.decorView.hideKeyboard()
            // The brand list is fetched again on every click, and the index of the current
            // selection is looked up so the dialog opens on it.
            callNet(Api.queryAllBrand, getMapByAny()) {
                val bean: AllCarBean = gson.fromJson(it, AllCarBean::class.java)
                val position = getPositionCar(bean, select_car_p_id)

                DialogUtil.getNetOneDialog(
                    position,
                    bean.data as ArrayList<AllCarBean.DataBean>,
                    window.decorView, this@SellCarSendActivity
                ) { bean: AllCarBean.DataBean ->
                    findViewById<TextView>(R.id.tv_select_car_p).text = bean.name
                    // Kept as a string so it compares with bean.id.toString() in getPositionCar
                    // the next time the dialog opens.
                    select_car_p_id = bean.id.toString()
                }
            }

        }
    }

    inner class RankClickHandler : () -> Unit {
        override fun invoke() {
            window.decorView.hideKeyboard()
            // The options are one string split on its separator; the picker's first-column index
            // options1 indexes back into this same list.
            var ranklist =
                "微型车、小型车、紧凑型车、中型车、中大型车、大型车、小型SUV、紧凑型SUV、中型SUV、中大型SUV、大型SUV、紧凑型MPV、中型MPV、中大型MPV、大型MPV、跑车、皮卡、微面、轻客、微卡".split(
                    "、"
                ).toMutableList()
            DialogUtil
                .getOptionListDialog(
                    "选择级别", this@SellCarSendActivity,
                    ranklist,
                    OnOptionsSelectListener { v, options1, options2, options3 ->
                        findViewById<TextView>(R.id.tv_rank).text = ranklist[options1]
                        false
                    })
        }
    }

    /**
     * Finishing after launching SendOverActivity removes the form from the back stack, so going
     * back from the result screen does not reopen it.
     */
    inner class SubmitSuccessCallback : (String) -> Unit {
        override fun invoke(it: String) {
            startActivity<SendOverActivity>("title" to "卖车信息发布")
            finish()
        }
    }

    /**
     * Adapts a plain lambda to the picker listener; a null date throws at the non-null assertion.
     */
    class TimeSelectedListener(private val function: (Date) -> Unit) : OnTimeSelectListener {
        override fun onTimeSelected(date: Date?, v: View?) {
            function(date!!)
        }
    }

    /**
     * Forwards the three names plus only the district id; a null province, city or district throws
     * at the assertions.
     */
    class CityWithDistrictIdListener(private val onclick: (String, String, String, String) -> Unit) : OnCityItemClickListener() {
        override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
            super.onSelected(province, city, district)
            onclick(province!!.name, city!!.name, district!!.name, district!!.id)
        }
    }

    /**
     * Like CityWithDistrictIdListener, but forwards the province, city and district ids as well.
     */
    class CityWithIdsListener(private val onclick: (String, String, String, String, String, String) -> Unit) :
        OnCityItemClickListener() {
        override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
            super.onSelected(province, city, district)
            onclick(
                province!!.name, city!!.name, district!!.name, province!!.id, city!!.id, district!!.id
            )
        }
    }
    override fun setContentView() {
        setContentView(R.layout.activity_sell_car_send)
    }

    /**
     * Null or empty means a new listing; otherwise initView loads the listing with this id.
     */
    val carId by lazy {
        intent.getStringExtra("carId")
    }
    /**
     * Mirrors the transfer-fee checkbox; the submit click is refused while it is false, and
     * callDetail restores it.
     */
    var containUserMoney = false

    /**
     * isPledge picks which button setPledges highlights; selectBook only swaps the agreement
     * checkbox image.
     */
    var isPledge = false
    var selectBook = false

    /**
     * Event code 10031 only refreshes the car photo counter; the minus one leaves out the trailing
     * add slot. A null event throws.
     */
    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        if (event!!.code == 10031) {
            tv_car_phone_num.text = "*车辆图片" + (upPhotoAdapter.data.size - 1).toString() + "/15"
        }
    }

    /**
     * Back asks for confirmation first: the cancel callback does nothing, and only the confirm
     * callback calls the inherited back handling that closes the screen.
     */
    override fun onBackPressed() {
        DialogUtil.getDelAndSureDialog(this, "您的数据还未提交，确认返回？", {

        }) {
            super.onBackPressed()
        }
    }

    /**
     * Drives showType; callDetail sets it true only when the listing's category is "1".
     */
    var category = true//true:个人
    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        setTitleText("卖车信息发布")
        // The phone number is prefilled from the cached user and locked, though callDetail may
        // still overwrite its text with the listing's contact phone.
        et_phone_num.setText(CacheKey.userInfo.phone)
        et_phone_num.isEnabled=false


        recycler_view_add.layoutManager = GridLayoutManager(this, 2)
        recycler_view_add.adapter = carAddAdapter
        // Must run before callDetail, whose loop over carAddAdapter.data marks the saved
        // configuration items.
        carAddAdapter.setData()

        recycler_view_img_all.layoutManager = GridLayoutManager(this, 3)
        // The empty string is the add-photo slot; uploads are inserted at index 0 so it stays
        // last, and a click on an empty entry opens the picker.
        upPhotoAdapter.data.add("")
        upPhotoAdapter.maxLength = 15
        recycler_view_img_all.adapter = upPhotoAdapter

        recycler_view_img_all_one.layoutManager = GridLayoutManager(this, 3)
        upPhotoAdapterOne.data.add("")
        upPhotoAdapterOne.maxLength = 8
        recycler_view_img_all_one.adapter = upPhotoAdapterOne

        // Personal mode is the default until callDetail restores the saved category.
        showType(true)

        if (carId.isNullOrEmpty().not()) {
            callDetail()
        }
    }

    /**
     * left true shows the user-count row and hides both operation-time rows; false does the
     * reverse, and the two tabs swap highlighted and plain styling.
     */
    fun showType(left: Boolean) {
        category = left
        ll_user_num.visibility = if (left) View.VISIBLE else View.GONE
        ll_time_over.visibility = if (left) View.GONE else View.VISIBLE
        ll_time_change_car_company.visibility = if (left) View.GONE else View.VISIBLE

        if (left) {
            tv_pub_car.setBackgroundResource(R.drawable.bg_main_back)
            tv_pub_car.textColor(this, R.color.white)
            tv_company_car.setBackgroundResource(R.color.white)
            tv_company_car.textColor(this, R.color.color_989bb0)
        } else {
            tv_company_car.setBackgroundResource(R.drawable.bg_main_back)
            tv_company_car.textColor(this, R.color.white)
            tv_pub_car.setBackgroundResource(R.color.white)
            tv_pub_car.textColor(this, R.color.color_989bb0)
        }
    }

    val carAddAdapter by lazy(CarAddAdapterFactory)
    val upPhotoAdapter by lazy(UpPhotoAdapterFactory)
    val upPhotoAdapterOne by lazy(UpPhotoAdapterFactory)

    override fun setOnclick() {
        upPhotoAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The picker limit is 16 minus the list size, which counts the add slot: with 3
                // photos the size is 4, so 12 more may be chosen. imgType 2 routes these uploads
                // to this grid in getPhoneUrl.
                if (upPhotoAdapter.data.get(position).isEmpty()) {
                    imgType = 2
                    showSelectPhone(16 - upPhotoAdapter.data.size, isVideo = false)
                } else {
                    AnkoInternals.internalStartActivity(
                        this@SellCarSendActivity,
                        ImageActivity::class.java, arrayOf(
                            "url" to upPhotoAdapter.data.get(
                                position
                            )
                        )
                    )
                }
            }
        })
        // Opens img, the description-photo value that getPhoneUrl and callDetail keep.
        ll_photo_site.clickDelay {
            startActivity<ImageActivity>("url" to img)
        }
        upPhotoAdapterOne.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Same pattern for the description grid, with a limit of 9 minus size: an empty
                // grid (size 1) allows 8.
                if (upPhotoAdapterOne.data.get(position).isEmpty()) {
                    imgType = 1
                    showSelectPhone(9 - upPhotoAdapterOne.data.size, isVideo = false)
                } else {
                    AnkoInternals.internalStartActivity(
                        this@SellCarSendActivity,
                        ImageActivity::class.java, arrayOf(
                            "url" to upPhotoAdapterOne.data.get(
                                position
                            )
                        )
                    )
                }
            }
        })

        iv_select_video.clickDelay {
            // imgType 3 makes getPhoneUrl treat the upload as the single video.
            imgType = 3
            openAlbumVideo(1)
        }
        ll_pai.clickDelay(BrandClickHandler())


        ll_rank.clickDelay(RankClickHandler())
        tv_card_site.clickDelay(CardSiteClickHandler())
        //type
        tv_pub_car.clickDelay {
            window.decorView.hideKeyboard()

            showType(true)
        }
        tv_company_car.clickDelay {
            window.decorView.hideKeyboard()

            showType(false)
        }
        //有无质押
        tv_have.clickDelay {
            window.decorView.hideKeyboard()

            isPledge = true
            setPledges(isPledge)
        }
        tv_none.clickDelay {
            window.decorView.hideKeyboard()

            isPledge = false
            setPledges(isPledge)
        }
        //日期
        ll_time_first_car.clickDelay {
            val selectedDate: Calendar = Calendar.getInstance()//系统当前时间
            val startDate: Calendar = Calendar.getInstance()
            // Calendar months are zero-based, so this range starts on 9 November 1980; the end is
            // today, so future dates cannot be picked.
            startDate.set(1980, 10, 9)
            val endDate: Calendar = Calendar.getInstance()
            endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
            showTime(startDate, endDate, selectedDate) {
                tv_first_time_str.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
            }
        }
        iv_select_add_user_money.clickDelay {
            // Each click toggles the flag and swaps the checkbox image to match.
            containUserMoney = !containUserMoney
            iv_select_add_user_money.setImageResource(if (containUserMoney) R.mipmap.car_select_blue else R.mipmap.car_select_blue_false)
        }
        ll_time_change_car_company.clickDelay {
            val selectedDate: Calendar = Calendar.getInstance()//系统当前时间
            val startDate: Calendar = Calendar.getInstance()
            // Month 9 is October here, so this picker starts a month earlier than the
            // first-registration one.
            startDate.set(1980, 9, 9)
            val endDate: Calendar = Calendar.getInstance()
            endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
            showTime(startDate, endDate, selectedDate) {
                tv_time_change_car_company.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
            }
        }
        ll_insurance.clickDelay(InsuranceTimeClickHandler(this))
        ll_year_time.clickDelay(YearTimeClickHandler(this))
        ll_business_time.clickDelay(BusinessTimeClickHandler(this))

        iv_select_book.clickDelay {
            selectBook=!selectBook
            iv_select_book.setImageResource(if (selectBook) R.mipmap.select_ture else R.mipmap.select_false)
        }
        tv_select_book.clickDelay(AgreementClickHandler(this))
        ll_contacts_site.clickDelay {
            // Only province and city are used; their ids are kept as the contact address codes.
            showCityPop { province, city, _, provinceId, cityId, _ ->
                tv_province.text = province
                tv_city_contacts.text = city
                contactsProvinceCode = provinceId
                contactscityCode = cityId
            }
        }
        tv_add_commit.clickDelay {
            // Submission stops here until the transfer-fee box is ticked.
            if (containUserMoney.not()) {
                toast("请添加过户费")
                return@clickDelay
            }
            SellCarSendSubmitAction(this)()

        }
    }

    /**
     * The listener passes the chosen date straight to function; startTime and endTime bound the
     * wheels, and currentTime is the initial position.
     */
    fun showTime(startTime: Calendar, endTime: Calendar, currentTime: Calendar, function: (Date) -> Unit) {
        //时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ -> function(date) })
                .setTitleText("")
                .setBgColor(ContextCompat.getColor(this, R.color.white))
                .setCancelColor(ContextCompat.getColor(this, R.color.black_333333))
                .setSubmitColor(ContextCompat.getColor(this, R.color.main_yellow))
                .setRangDate(startTime, endTime)
                .setDate(currentTime)
                .setSubmitText("确认")
                .setLineSpacingMultiplier(2.0f)
                .build()
        pvTime.show()
    }

    /**
     * 上传结果
     */
    override fun getPhoneUrl(url: String, type: Int, path: String) = run {
        // The base handling runs first, then imgType, set by whichever control opened the picker,
        // decides where the URL goes; any other value leaves all three slots untouched.
        super.getPhoneUrl(url, type, path)


        if (imgType == 1) {
            // Inserting at 0 keeps the empty add slot last; img is then recomputed from this grid.
            upPhotoAdapterOne.data.add(0, url)
            upPhotoAdapterOne.notifyDataSetChanged()
            img = upPhotoAdapterOne.getImg()
        }
        if (imgType == 2) {
            upPhotoAdapter.data.add(0, url)
            upPhotoAdapter.notifyDataSetChanged()
            // The counter subtracts the add slot: after the first upload the size is 2, so it
            // reads 1/15.
            tv_car_phone_num.text = "*车辆图片" + (upPhotoAdapter.data.size - 1).toString() + "/15"
        }

        if (imgType == 3) {
            // One video only: a new upload replaces videoUrl and the thumbnail instead of adding
            // to a list.
            videoUrl = url
            GlideUtil.load(this, url,iv_select_video,1)
            tv_video_num.text = "车辆视频1/1"
        }

    }


    /**
     * 1：描述图片 2：车辆图片 3：车辆视频
     */
    var imgType = -1

    var img = ""
    var videoUrl = ""
    var contactsProvinceCode = ""
    var contactscityCode = ""


    private fun showCityPop(onclick: (String, String, String, String) -> Unit) {
        DialogUtil.getCityDialog(this, object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                onclick(province?.name ?: "", city?.name ?: "", province?.id ?: "", city?.id ?: "")
            }
        })
    }

    fun showCityPop(onclick: (String, String, String, String, String, String) -> Unit) {
        DialogUtil.getCityTwoDialog(this, object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                onclick(province?.name ?: "", city?.name ?: "", district?.name ?: "",
                        province?.id ?: "", city?.id ?: "", district?.id ?: "")
            }
        })

    }

    private fun setPledges(b: Boolean) {
        if (b) {
            tv_have.setBackgroundResource(R.drawable.car_get_start_4)
            tv_have.textColor(this, R.color.white)
            tv_none.setBackgroundResource(R.drawable.city_color_btn)
            tv_none.textColor(this, R.color.color_1d99ea)
        } else {
            tv_none.setBackgroundResource(R.drawable.car_get_start_4)
            tv_none.textColor(this, R.color.white)
            tv_have.setBackgroundResource(R.drawable.city_color_btn)
            tv_have.textColor(this, R.color.color_1d99ea)
        }
    }

    /**
     * Fills the form from the listing named by carId; it runs only when initView finds a non-empty
     * id.
     */
    private fun callDetail() {
        val map = getMapByAny()
        map["id"] = carId

        callNet(this, Api.getSellingCarDetail, map) {
            val myBuy = gson.fromJson<MyBuyCar>(it, MyBuyCar::class.java)
            val data = myBuy.data
            et_titie.setText(data.title)

            et_code.setText(data.carIdentificationCode)
            et_plate.setText(data.carLicensePlate)

            tv_select_car_p.setText(data.brandName)
            et_color.setText(data.carColor)

            tv_first_time_str.setText(data.licensingTime)

            et_mileage.setText(data.mileage)
            tv_card_site.setText(data.locationOfLicensePlate)
            et_change_username_num.setText(data.transferTimes)
            tv_displacement.setText(data.displacement)
            et_transmission_case.setText(data.transmissionCase)
            tv_rank.setText(data.level)
            et_time_over.setText(data.remainingOperationTime)
            tv_time_change_car_company.setText(data.operationUpdateTime)
            et_transfer_price.setText(data.transferPriceStr.toString())
            // An includingTransferFee of 1 ticks the box that submission requires; any other value
            // leaves it clear.
            containUserMoney = data.includingTransferFee == 1
            iv_select_add_user_money.setImageResource(if (containUserMoney) R.mipmap.car_select_blue else R.mipmap.car_select_blue_false)

            et_new_car_money.setText(data.newCarPriceStr.toString())
            et_remark.setText(data.describe)

            img = data.describeImgUrl
            // Loaded photos go before the trailing "add" slot; an empty list adds none.
            upPhotoAdapterOne.data.addAll(0, data.describeImgUrl.split(",").filter { it.isNotEmpty() })
            upPhotoAdapterOne.notifyDataSetChanged()

            // Car photos are restored the same way, ahead of the add slot, before the counter is
            // recomputed without that slot.
            upPhotoAdapter.data.addAll(0, data.imgUrl.split(",").filter { it.isNotEmpty() })
            upPhotoAdapter.notifyDataSetChanged()
            tv_car_phone_num.text = "*车辆图片" + (upPhotoAdapter.data.size - 1).toString() + "/15"

            videoUrl = data.videoUrl
            tv_video_num.text = "车辆视频1/1"
            GlideUtil.load(this, data.videoUrl,iv_select_video, 1)


            tv_insurance.setText(data.dueTimeOfCompulsoryInsurance)
            tv_year_time.setText(data.expirationTimeOfAnnualInspection)
            tv_business_time.setText(data.maturityTimeOfCommercialInsurance)
            // Only a mortgage value of 1 sets isPledge; setPledges then restyles both buttons.
            isPledge = data.mortgage == 1
            setPledges(isPledge)
            // Each configuration item whose content occurs in installationConfiguration is marked
            // selected; no item is cleared here.
            for (item in carAddAdapter.data) {
                if (data.installationConfiguration.contains(item.content)) {
                    item.select = true
                }
            }
            carAddAdapter.notifyDataSetChanged()

            et_phone_num.setText(data.contactsPhone)
            tv_contacts_name.setText(data.contactsName)

            contactsProvinceCode = data.provinceCode
            contactscityCode = data.cityCode
            tv_province.text = data.provinceName
            tv_city_contacts.text = data.cityName

            tv_detail_site.setText(data.addres)

            // Only category "1" restores personal mode; any other value switches to the company
            // layout through showType.
            category = data.category == "1"


            showType(category)

            // Restored so the brand dialog opens on the saved brand.
            select_car_p_id = data.brandId.toString()


        }

    }

    /**
     * Returns the index of the brand whose id string equals selectCarPId, else 0; for example, ids
     * 3, 7 and 9 with "7" give 1. An empty id returns 0 before the list is touched, while a null
     * carAll or data list throws at the assertion.
     */
    fun getPositionCar(carAll: AllCarBean?, selectCarPId: String): Int {
        if (selectCarPId.isEmpty()) {
            return 0
        }
        for (position in 0 until carAll?.data!!.size) {
            val bean = carAll?.data!![position]
            if (bean.id.toString() == selectCarPId) {
                return position
            }
        }
        return 0
    }

}
