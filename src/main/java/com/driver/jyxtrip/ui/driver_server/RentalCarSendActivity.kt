/*
 * A form screen for publishing or editing a car rental listing, built on the base photo activity's
 * image and video upload flow. Two photo grids each end with an empty-string "add" tile, and
 * tapping it opens the picker with a type stored in imgType. getPhoneUrl later uses that type to
 * route the uploaded URL to the right grid or to the video slot. Pickers and dialogs fill text
 * views and the shared brand id and region codes. On commit the fields are checked in a fixed
 * order, gathered into one map and sent to insertOrUpdateCarRental. When the carId extra is
 * non-empty, callDetail first fills the form from the server.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.hideKeyboard

import com.driver.emanagercar.ui.base.BaseWebActivity
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.bean.MyBuyCar
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.CarUpPhotoAdapter
import com.driver.jyxtrip.ui.pub.ImageActivity
import com.driver.jyxtrip.utils.AndroidBug5497Workaround
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnOptionsSelectListener
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean

import kotlinx.android.synthetic.main.activity_rental_car_send.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RentalCarSendActivity : BasePhotoActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_rental_car_send)
    }

    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // For event code 10031 the car photo counter is redrawn from the grid's current size,
        // minus one so the trailing add tile is not counted.
        if (event!!.code == 10031) {
            tv_car_phone_num.text = ("*车辆图片" + (upPhotoAdapter.data.size.minus(1)) + "/15")
        }
    }


    /**
     * Tracks the agreement checkbox, and commit refuses to send while it is false.
     */
    var selectBook = false
    /**
     * An empty string means no brand has been picked yet; both the commit check and getPositionCar
     * rely on that.
     */
    var select_car_p_id = ""
    /**
     * Value sent as describeImgUrl; it is rebuilt from upPhotoAdapterOne after each description
     * upload and set from the detail response.
     */
    var img = ""
    var videoUrl = ""
    /**
     * A null or empty extra means a new listing; a non-empty one triggers prefill and is sent as
     * "id" on commit.
     */
    val carId by lazy { intent.getStringExtra("carId") }
    /**
     * Region codes set by the city picker or by callDetail, kept apart from the province and city
     * names shown in the views.
     */
    var contactsProvinceCode = ""
    var contactscityCode = ""
    /**
     * Car photo grid (up to 15) and description photo grid (up to 8) share the same adapter type.
     */
    val upPhotoAdapter by lazy { CarUpPhotoAdapter() }
    val upPhotoAdapterOne by lazy { CarUpPhotoAdapter() }
    override fun initView() {
        setTitleText("租车信息发布")
        AndroidBug5497Workaround.assistActivity(this)

        recycler_view_img_all.layoutManager = GridLayoutManager(this, 3)
        // The empty string is the add tile; uploads are inserted at index 0, so it stays last and
        // the click handlers find it with isEmpty.
        upPhotoAdapter.data.add("")
        upPhotoAdapter.maxLength = 15
        recycler_view_img_all.adapter = upPhotoAdapter

        recycler_view_img_all_one.layoutManager = GridLayoutManager(this, 3)
        upPhotoAdapterOne.data.add("")
        upPhotoAdapterOne.maxLength = 8
        recycler_view_img_all_one.adapter = upPhotoAdapterOne
        // Edit mode: load the existing listing into the form.
        carId?.let {
            if (it.isNotEmpty()) {
                callDetail(it)
            }
        }
    }

    override fun onBackPressed() {
        // The first lambda (cancel) does nothing, and only the confirm lambda leaves the screen.
        DialogUtil.getDelAndSureDialog(this, "您的数据还未提交，确认返回", {}, {
            super.onBackPressed()
        })
    }

    override fun setOnclick() {
        et_gear.clickDelay {
            hideKeyboard(window.decorView)
            // Labels come from splitting on the full-width comma, so the picked index options1
            // maps straight back into the same list.
            val ranklist = "手动，自动挡".split("，")
            DialogUtil.getOptionListDialog("选择级别", this, ranklist, object : OnOptionsSelectListener {
                override fun onOptionsSelect(view: View?, options1: Int, options2: Int, options3: Int): Boolean {
                    et_gear.text = ranklist[options1]
                    return false
                }
            })
        }
        upPhotoAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, posion: Int) {
                // Tapping the add tile opens the picker, and tapping a photo shows it full screen.
                if (upPhotoAdapter.data[posion].isEmpty()) {
                    // imgType must be set before the picker opens, because getPhoneUrl reads it
                    // when the upload returns.
                    imgType = 2
                    // The remaining allowance includes the add tile: with the tile plus 3 photos
                    // the size is 4, so 16 - 4 = 12 more may be picked, which reaches 15.
                    showSelectPhone(16 - upPhotoAdapter.data.size, false)
                } else {
                    startActivity<ImageActivity>("url" to upPhotoAdapter.data[posion])
                }
            }

        })

        upPhotoAdapterOne.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, posion: Int) {
                if (upPhotoAdapterOne.data[posion].isEmpty()) {
                    imgType = 1
                    // Same rule for the description grid: with only the tile present the size is
                    // 1, so 9 - 1 = 8 may be picked.
                    showSelectPhone(9 - upPhotoAdapterOne.data.size, false)
                } else {
                    startActivity<ImageActivity>("url" to upPhotoAdapterOne.data[posion])
                }
            }

        })

        iv_select_video.clickDelay {
            hideKeyboard(window.decorView)
            // Type 3 makes the returned URL fill the single video slot.
            imgType = 3
            openAlbumVideo(1)
        }
        tv_select_book.clickDelay {
            hideKeyboard(window.decorView)
            val map = getMapByAny()
            // Fetches agreement content by type and opens its HTML in the web activity.
            map["type"] = 19
            callNet(Api.queryByType, map) {
                val bean = gson.fromJson(it, AgreeBean::class.java)
                BaseWebActivity.to(mContext, bean.data.content, "安程汽车出租协议", "1")
            }
        }

        iv_select_book.clickDelay {
            hideKeyboard(window.decorView)
            selectBook = !selectBook
            iv_select_book.setImageResource(if (selectBook) R.mipmap.select_ture else R.mipmap.select_false)
        }

        ll_car_type.clickDelay {
            hideKeyboard(window.decorView)
            val ranklist = "大巴，中巴，面包车，商务车，豪华轿车，新能源车，普通轿车 ，跑车，SUV，特殊车辆，出租车，货车".split("，")
            DialogUtil.getOptionListDialog("选择级别", this, ranklist, object : OnOptionsSelectListener {
                override fun onOptionsSelect(view: View?, options1: Int, options2: Int, options3: Int): Boolean {
                    tv_car_type.text = ranklist[options1]
                    return false
                }
            })
        }

        ll_pai.clickDelay {
            hideKeyboard(window.decorView)
            callNet(Api.queryAllBrand, getMapByAny()) {
                val bean = gson.fromJson(it, AllCarBean::class.java)
                // Preselects the current brand in the list, or the first entry if none matches.
                val i = getPositionCar(bean, select_car_p_id)
                DialogUtil.getNetOneDialog(i, bean.data as ArrayList<AllCarBean.DataBean>, window.decorView, this) {
                    tv_select_car_p.text = it.name
                    // The id is stored as a string so it can be checked for emptiness and compared
                    // in getPositionCar.
                    select_car_p_id = it.id.toString()
                }
            }
        }

        ll_car_certificate.clickDelay {
            hideKeyboard(window.decorView)
            val list = "身份证，驾驶证，驾驶员资格证".split("，") as ArrayList<String>
            DialogUtil.getNetListDialogStr(list, window.decorView, this) {
                tv_car_certificate.text = it

            }

        }

        ll_contacts_site.clickDelay {
            hideKeyboard(window.decorView)
            // The six-argument overload is used for its province and city codes; the area name and
            // area code are ignored.
            showCityPop { province, city, area, provinceCode, cityCode, areaCode ->
                contactsProvinceCode = provinceCode
                contactscityCode = cityCode
                tv_province.text = province
                tv_city_contacts.text = city

            }
        }



        tv_add_commit.clickDelay {
            hideKeyboard(window.decorView)
            // Checks run in order (basic fields, photos, phone, contact and address, agreement),
            // and the first failure shows a toast and stops the commit.
            if (et_titie.getContent().isEmpty() || tv_car_type.getContent().isEmpty() || select_car_p_id.isEmpty() || tv_seat.getContent()
                    .isEmpty() || tv_displacement.getContent().isEmpty() || et_gear.getContent()
                    .isEmpty() || tv_car_certificate.getContent().isEmpty() || et_rent_money.getContent()
                    .isEmpty() || et_deposit.getContent().isEmpty()
            ) {
                toast("请输入完整基本信息")
                return@clickDelay
            } else if (upPhotoAdapter.data.size < 2) {
                toast("上传完整车辆信息")
                return@clickDelay
            } else if (et_phone_num.getContent().isEmpty() || et_phone_num.getContent().length < 11) {
                toast("请填写完整联系人信息")
                return@clickDelay
            } else if (tv_contacts_name.getContent().isEmpty() || tv_province.getContent()
                    .isEmpty() || tv_city_contacts.getContent().isEmpty() || tv_detail_site.getContent()
                    .isEmpty()
            ) {
                toast("请填写完整联系人信息")
                return@clickDelay
            } else if (!selectBook) {
                toast("请勾选卖车协议")
                return@clickDelay
            } else {
                // The keys are the request fields; values are read from the views at commit time,
                // except the brand id, region codes, image string and video URL, which are taken
                // from the fields.
                val map = getMapByAny()
                map["addres"] = tv_detail_site.getContent()
                map["brandId"] = select_car_p_id  //：品牌ID
                map["brandName"] = tv_select_car_p.getContent()  //:品牌名字
                map["category"] = tv_car_type.getContent()  //:类别
                map["cityCode"] = contactscityCode  //:城市code
                map["cityName"] = tv_city_contacts.getContent()  //:城市名字
                map["contactsName"] = tv_contacts_name.getContent()  //:联系人名字
                map["contactsPhone"] = et_phone_num.getContent()  //:{string}联系人电话
                map["deposit"] = et_deposit.getContent()  //:{string}押金
                map["describe"] = et_remark.getContent()  //:{string}描述
                map["describeImgUrl"] = img  //:{string}详情描述图
                map["displacement"] = tv_displacement.getContent()  //:{string}排气量
                map["gear"] = et_gear.getContent()  //:{string}档位
                // The id is sent only when editing, so the same endpoint handles both insert and
                // update.
                carId?.let {
                    if (it.isNotEmpty()) {
                        map["id"] = it
                    }
                }
                map["imgUrl"] = upPhotoAdapter.getImg()  // { string }车辆图片
                map["pickUpCarCarCertificates"] = tv_car_certificate.getContent() // string }取车证件
                map["provinceCode"] = contactsProvinceCode //                省份code
                map["provinceName"] = tv_province.getContent()   //              省份名字
                map["rentMoney"] = et_rent_money.getContent()  //:{string}租金
                map["seat"] = tv_seat.getContent()  //:{string}座位数
                map["title"] = et_titie.getContent()  //:{string}标题
                map["userId"] = CacheKey.userId  //:{string}用户id
                map["userType"] = "2"
                map["videoUrl"] = videoUrl //                 视频地址

                // On success the confirmation screen opens and this form closes, so a back press
                // does not return to it.
                callNet(Api.insertOrUpdateCarRental, map) {
                    startActivity<SendOverActivity>("title" to "租车信息发布")
                    finish()
                }

            }


        }

    }

    /**
     * Returns the index of the brand whose id matches, or 0 when nothing is selected or nothing
     * matches; for example, with ids [3, 7, 9] and "7" selected the result is 1.
     */
    fun getPositionCar(carAll: AllCarBean?, selectCarPId: String): Int {
        if (selectCarPId.isEmpty()) {
            return 0
        } else {
            for (position in 0 until carAll?.data!!.size) {
                if (carAll?.data!![position].id.toString() == selectCarPId) {
                    return position
                }
            }
            return 0
        }

    }

    /**
     * Starts at -1, which matches no branch in getPhoneUrl; it keeps its last value after an
     * upload.
     */
    var imgType = -1
    /**
     * Inserts at index 0 so the add tile stays last. For example, the tile plus 2 photos gives
     * size 3 and the counter shows "2/15".
     */
    override fun getPhoneUrl(url: String, type: Int, path: String) {
        super.getPhoneUrl(url, type, path)
        if (imgType == 1) {
            upPhotoAdapterOne.data.add(0, url)
            upPhotoAdapterOne.notifyDataSetChanged()
            // The description images string is rebuilt after every upload, so commit always sends
            // the grid's current contents.
            img = upPhotoAdapterOne.getImg()
        }
        if (imgType == 2) {
            upPhotoAdapter.data.add(0, url)
            upPhotoAdapter.notifyDataSetChanged()
            tv_car_phone_num.text = ("*车辆图片" + (upPhotoAdapter.data.size.minus(1)) + "/15")
        }
        if (imgType == 3) {
            videoUrl = url
            // The video URL is passed to GlideUtil.load to draw its preview in the same view that
            // opens the picker.
            GlideUtil.load(this, url, iv_select_video, 1)
            tv_video_num.text = "车辆视频1/1"
        }
    }

    /**
     * This overload passes only names and the district code, with the code last.
     */
    private fun showCityPop(onclick: (String, String, String, String) -> Unit) {

        DialogUtil.getCityDialog(this, object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                super.onSelected(province, city, district)
                val provinceValue = province!!.name
                val cityValue = city!!.name
                val districtValue = district!!.name
                val districtCode = district.id
                // Everything is read with !!, so this lambda assumes the picker always supplies
                // province, city and district.
                onclick.invoke(provinceValue, cityValue, districtValue, districtCode)// 返回结果 区的编码
            }
        })
    }

    /**
     * This overload adds the province and city codes, passing the codes in the order province,
     * city, district after the three names.
     */
    private fun showCityPop(onclick: (String, String, String, String, String, String) -> Unit) {
        //code 为区的编码,cityCode为城市编码，provinceCode为省的编码
        DialogUtil.getCityDialog(this, object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                super.onSelected(province, city, district)
                val provinceValue = province!!.name
                val cityValue = city!!.name
                val districtValue = district!!.name
                val code = district.id
                val cityCode = city.id
                val provinceCode = province.id
                onclick.invoke(provinceValue, cityValue, districtValue, provinceCode, cityCode, code)
            }
        })
    }

    /**
     * Fills the form for editing. Image URL lists arrive as one comma-separated string and go
     * before the existing add slot.
     */
    private fun callDetail(id: String) {
        val map = getMapByAny()
        map["id"] = id
        callNet(Api.getCarRentalDetail, map) {
            val car = gson.fromJson(it, MyBuyCar::class.java)
            et_titie.setText(car.data.title)
            tv_car_type.text = car.data.category
            tv_select_car_p.text = car.data.brandName
            tv_seat.setText(car.data.seat)
            tv_displacement.setText(car.data.displacement)
            et_gear.text = car.data.gear
            tv_car_certificate.text = car.data.pickUpCarCarCertificates
            // The amounts are filled from the response's string fields, rentMoneyStr and
            // depositStr.
            et_rent_money.setText(car.data.rentMoneyStr.toString())
            et_deposit.setText(car.data.depositStr.toString())
            et_remark.setText(car.data.describe.toString())

            // Empty pieces are dropped, so an empty string from the server adds nothing; "a,b"
            // becomes two photos before the add tile.
            upPhotoAdapterOne.data.addAll(0, car.data.describeImgUrl.split(",").filter { it.isNotEmpty() })
            upPhotoAdapterOne.notifyDataSetChanged()
            // Keeps the server's string as-is, so committing without changes sends the same
            // description images.
            img = car.data.describeImgUrl

            upPhotoAdapter.data.addAll(0, car.data.imgUrl.split(",").filter { it.isNotEmpty() })
            upPhotoAdapter.notifyDataSetChanged()
            // Recomputed after the bulk insert; for example, 3 loaded photos plus the tile show
            // "3/15".
            tv_car_phone_num.text = ("*车辆图片" + (upPhotoAdapter.data.size.minus(1)) + "/15")

            // The video slot and counter are filled even when the listing's videoUrl is empty.
            GlideUtil.load(this, car.data.videoUrl, iv_select_video, 1)
            videoUrl = car.data.videoUrl
            tv_video_num.text = "车辆视频1/1"

            et_phone_num.setText(car.data.contactsPhone)
            tv_contacts_name.setText(car.data.contactsName)
            tv_province.text = car.data.provinceName
            contactsProvinceCode = car.data.provinceCode
            contactscityCode = car.data.cityCode
            tv_city_contacts.text = car.data.cityName
            tv_detail_site.setText(car.data.addres)
            // Restoring the brand id lets commit pass the brand check and lets the brand picker
            // preselect it.
            select_car_p_id = car.data.brandId.toString()

        }
    }
}
