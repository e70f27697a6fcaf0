/*
 * Runs a two-step driver sign-up form and sends the collected profile to the server. Step one
 * checks the phone number, password and SMS code through checkCaptcha. Step two gathers identity,
 * licence, photos, residence, work area and service modes into the shared upBean, and calldriver
 * submits them through updateDriver. The counter currentNum tracks the step: next() raises it
 * first, and any failed check or failed request lowers it again, so it keeps matching the panel on
 * screen. Photo picks record a slot in selectPhone, which getPhoneUrl reads once the upload URL
 * arrives; a front ID-card photo also triggers an ID-reading request that fills in name, ID number
 * and sex.
 */
package com.driver.jyxtrip.ui.pub

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.sinata.xldutils.utils.Md5
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.getString
import cn.sinata.xldutils.utils.setColor
import cn.sinata.xldutils.utils.visible
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.bean.CerNeedBean
import com.driver.jyxtrip.bean.DriverBean
import com.driver.jyxtrip.bean.FaceBean
import com.driver.jyxtrip.bean.UserBean
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.FaceHttpManager
import com.driver.jyxtrip.netUtls.FaceObserver
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.callNetDriver
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.ImageUtils
import com.driver.jyxtrip.utils.MyUtils
import com.driver.jyxtrip.utils.PhoneCheckUtil
import com.driver.jyxtrip.utils.citypickerview.picker.widget.builder.TimePickerBuilder
import com.driver.jyxtrip.utils.citypickerview.picker.widget.listener.OnTimeSelectListener
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_become_driver.*
import java.util.Calendar

class BecomeDriverActivity : BasePhotoActivity() {


    /**
     * Image slot for the next photo pick: 1 is the ID card front, 2 the head photo, 3 the driving
     * licence, 4 the network-car certificate and 5 the ID card back. Each click handler sets it
     * before showSelectPhone, and getPhoneUrl reads it; with 0 or any other value, the upload URL
     * is not stored.
     */
    var selectPhone: Int = 0
    /**
     * Starting step taken from the intent, with a default of 1; initView reacts only to the value
     * 2.
     */
    val cuurentNumIn by lazy {
        intent.getIntExtra("cuurentNum", 1)
    }
    /**
     * The intent extras uid, phone and pwds are read only on the path that starts at step 2, and
     * getStringExtra returns null when an extra is absent.
     */
    val uuid by lazy {
        intent.getStringExtra("uid")
    }
    val phones by lazy {
        intent.getStringExtra("phone")
    }
    val pwds by lazy {
        intent.getStringExtra("pwds")
    }
    /**
     * Form step counter: 1 is the phone/password panel, 2 the profile panel, 3 means submit, and 4
     * closes the screen.
     */
    var currentNum = 1
    /**
     * Service-mode labels, where position i holds mode code i+1. For example, a type string of
     * "1,3" displays array[0] and array[2].
     */
    var array = arrayListOf("快车", "出租车", "城际出行", "跨城小件物流", "同城小件物流")
    /**
     * One DriverBean gathers every value across both steps; calldriver validates it and copies it
     * into the request map.
     */
    val upBean: DriverBean by lazy(DriverBeanFactory)

    /**
     * Sent as "uid" by calldriver. Within this class it is assigned only in initView, on the path
     * that starts at step 2, and otherwise stays empty.
     */
    var uid = ""
    /**
     * Countdown callbacks from the base class write to the et_login_code_send view rather than the
     * passed tv_code; tvIniting appends the suffix to the remaining-time text.
     */
    override fun tvInit(tv_code: TextView) {
        findViewById<TextView>(R.id.et_login_code_send).text = "获取验证码"
    }

    override fun tvIniting(tv_code: TextView, time: String) {
        findViewById<TextView>(R.id.et_login_code_send).text = time + "秒后重新获取"
    }

    override fun setContentView() {
        setContentView(R.layout.activity_become_driver)
    }

    override fun initView() {
        setTitleText("填写资料")
        tv_Right.text = "下一步"
        // Copying the start step lets next() continue from 2, so the next press goes straight to
        // submission.
        currentNum = cuurentNumIn
        if (currentNum == 2) {
            ll_driver_one.gone()
            ll_driver_two.visible()
            tv_two.isSelected = true
            upBean.phone = phones
            upBean.password = pwds
            // Step 1 is skipped here, so its fields take the login's phone and password for the
            // requests that read them.
            et_login_phone.setText(phones)
            et_login_pwd.setText(pwds)
            uid = uuid
            // Loads any profile already stored for this phone into step two; on this path the code
            // field is still empty.
            callPersionInfo()
        }
    }

    override fun setOnclick() {
        // The right title-bar button is the only trigger for next(), so it drives every step
        // change.
        tv_Right.setOnClickListener { next() }
        et_login_code_send.clickDelay {
            // The phone number must be non-empty and pass phoneCheck before any code request is
            // made.
            if (et_login_phone.getString().isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            if (!PhoneCheckUtil.phoneCheck(et_login_phone.getString())) {
                Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            SendCaptchaAction(this)()
        }
        // Each photo handler below records its slot before opening the picker and hides the
        // keyboard opened from the step-two panel.
        iv_eye.setOnClickListener { showEye(iv_eye, et_login_pwd) }
        iv_id_card.setOnClickListener {
            selectPhone = 1
            MyUtils.getInstans().hideKeyboard(ll_driver_two)
            showSelectPhone()
        }
        iv_head.setOnClickListener {
            selectPhone = 2
            MyUtils.getInstans().hideKeyboard(ll_driver_two)
            showSelectPhone()
        }
        iv_driver_img.setOnClickListener {
            selectPhone = 3
            MyUtils.getInstans().hideKeyboard(ll_driver_two)
            showSelectPhone()
        }
        iv_net_img.setOnClickListener {
            selectPhone = 4
            MyUtils.getInstans().hideKeyboard(ll_driver_two)
            showSelectPhone()
        }
        iv_id_card_two.clickDelay {
            selectPhone = 5
            MyUtils.getInstans().hideKeyboard(ll_driver_two)
            showSelectPhone()
        }
        tv_select_sex.setOnClickListener {
            MyUtils.getInstans().hideKeyboard(ll_driver_two)
            showSex()

        }
        // The driving-age and service-mode rows also hide the keyboard before opening their
        // pickers.
        ll_select_driver_time.setOnClickListener {
            MyUtils.getInstans().hideKeyboard(ll_driver_two);showTimePicker()
        }
        ll_server_mode.setOnClickListener {
            MyUtils.getInstans().hideKeyboard(ll_driver_two);showServerMode()
        }
        ll_city_dwell.setOnClickListener(DwellCityClickListener(this))
        // The confirm button simply leaves the screen through onBackPressed.
        tv_sure.setOnClickListener { onBackPressed() }
        ll_busness_city.setOnClickListener(BusinessCityClickListener(this))
    }

    /**
     * Asks whether the given area code requires a network-car certificate. A response with data ==
     * 1 shows rl_net_img and any other value hides it, and calldriver demands that photo only
     * while the row is visible.
     */
    fun callNetImg(areaCode: String) {
        val networkCarlssueImgmap = getMapByAny()//通过code 判断 得到是否显示图片上传
        networkCarlssueImgmap["code"] = areaCode
        callNet(this, Api.queryNeedCertificate, networkCarlssueImgmap) {
            val toObject = gson.fromJson(it, CerNeedBean::class.java)
            if (toObject.data == 1) {
                rl_net_img.visible()
            } else {
                rl_net_img.gone()
            }
        }
    }

    /**
     * The dialog returns comma-separated mode codes. Any selection containing the taxi code "2"
     * (e.g. "1,2") goes to the qualification dialog first, and upBean.type is set only after that
     * dialog is confirmed. Otherwise "1,3" becomes the label text "快车  城际出行  ".
     */
    private fun showServerMode() {
        DialogUtil.getNetListDialog(array, window.decorView, this) {
            if (it.contains("2")) {
                showHintCarNumDialog(it)
            } else {
                upBean.type = it
                var modeText = ""
                it.split(",").forEach { index ->
                    modeText += array[index.toInt() - 1] + "  "
                }
                tv_mode.text = modeText
            }

        }

    }

    /**
     * Closing through either close control dismisses the dialog without touching upBean.type or
     * tv_mode, so the previous selection remains.
     */
    private fun showHintCarNumDialog(allmode: String) {
        phoneDialog = DialogUtil.getDialog(this, R.layout.dialog_show_car_num)
        val dialogView = DialogUtil.getView(phoneDialog!!)
        dialogView.findViewById<ImageView>(R.id.view_hint_close_car).setOnClickListener {
            phoneDialog?.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_car_num_close).setOnClickListener {
            phoneDialog?.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_sure_car_num).setOnClickListener {
            // Confirmation requires a non-empty qualification number, which is stored as
            // taxiAptitudeCard together with the chosen modes.
            if (dialogView.findViewById<EditText>(R.id.et_num_zg).getContent().isEmpty()) {
                Toast.makeText(this, "请输入资格证号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            upBean.type = allmode
            var modeText = ""
            allmode.split(",").forEach { index ->
                modeText += array[index.toInt() - 1] + "  "
            }
            tv_mode.text = modeText
            upBean.taxiAptitudeCard = dialogView.findViewById<EditText>(R.id.et_num_zg).getContent()
            phoneDialog?.dismiss()
        }

    }

    /**
     * The popup opens with the boy option flagged as selected, so pressing OK without choosing
     * sets sex 1. OK reads only the girl option's isSelected flag: true gives 2 and false gives 1.
     */
    private fun showSex() {
        DialogUtil.getPopupwindow(this, R.layout.dialog_sex_show).apply {
            showDown(window.decorView)
            contentView.findViewById<TextView>(R.id.tv_select_girl).isSelected = false
            contentView.findViewById<TextView>(R.id.tv_select_boy).isSelected = true
            contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
                SexPopupCancelListener(this))
            contentView.findViewById<TextView>(R.id.tv_ok_sex).setOnClickListener {
                upBean.sex = if (contentView.findViewById<TextView>(R.id.tv_select_girl).isSelected) 2 else 1
                tv_select_sex.text = upBean.sexStr
                dismiss()
            }
            // Each option handler swaps colour, alpha and the isSelected flags, and the OK handler
            // relies on those flags.
            contentView.findViewById<TextView>(R.id.tv_select_girl).setOnClickListener {
                contentView.findViewById<TextView>(R.id.tv_select_girl).alpha = 1F
                contentView.findViewById<TextView>(R.id.tv_select_girl).setColor(this@BecomeDriverActivity, R.color.main_yellow)
                contentView.findViewById<TextView>(R.id.tv_select_boy).setColor(this@BecomeDriverActivity, R.color.black)
                contentView.findViewById<TextView>(R.id.tv_select_boy).alpha = 0.6F
                contentView.findViewById<TextView>(R.id.tv_select_girl).isSelected = true
                contentView.findViewById<TextView>(R.id.tv_select_boy).isSelected = false
            }
            contentView.findViewById<TextView>(R.id.tv_select_boy).setOnClickListener {
                contentView.findViewById<TextView>(R.id.tv_select_girl).setColor(this@BecomeDriverActivity, R.color.black)

                contentView.findViewById<TextView>(R.id.tv_select_boy).setColor(this@BecomeDriverActivity, R.color.main_yellow)

                contentView.findViewById<TextView>(R.id.tv_select_girl).alpha = 0.6F
                contentView.findViewById<TextView>(R.id.tv_select_boy).alpha = 1F
                contentView.findViewById<TextView>(R.id.tv_select_girl).isSelected = false
                contentView.findViewById<TextView>(R.id.tv_select_boy).isSelected = true
            }
        }
    }


    /**
     * The picker's range ends 3 × 365 days before now and opens on that latest date. The Int
     * product 3*365*24*60*60 = 94,608,000 seconds fits in an Int before *1000L widens it to
     * 94,608,000,000 ms.
     */
    fun showTimePicker() {
        val startDate = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        startDate.set(1900, 1, 1)
        // 最晚可选日期为三年前
        endCalendar.timeInMillis = System.currentTimeMillis() - 3 * 365 * 24 * 60 * 60 * 1000L
        // 时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            upBean.getDriverLicenseDate = DateUtil.getTime("yyyy-MM-dd", date.time)
            // The same yyyy-MM-dd string is both stored and shown, and calldriver requires it to
            // be non-empty.
            findViewById<TextView>(R.id.tv_select_driver_time).text = DateUtil.getTime("yyyy-MM-dd", date.time)
        })
                .setTitleText("")
                .setBgColor(ContextCompat.getColor(this, R.color.white))
                .setCancelColor(ContextCompat.getColor(this, R.color.black_333333))
                .setSubmitColor(ContextCompat.getColor(this, R.color.main_yellow))
                .setRangDate(startDate, endCalendar)
                .setDate(endCalendar)
                .setSubmitText("确认")
                .setLineSpacingMultiplier(2.0f)
                .build()
        pvTime.show()
    }

    /**
     * The counter is raised before any check. Each early return lowers it again: at step 1 with an
     * empty phone, it goes 1→2→1. A single call runs at most one branch, because the step-2 branch
     * can only lower the counter and calldriver only lowers it from 3 to 2.
     */
    fun next() {
        currentNum++
        if (currentNum == 2) {
            if (et_login_phone.getString().isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();currentNum--
                return
            }
            if (!PhoneCheckUtil.phoneCheck(et_login_phone.getString())) {
                Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();currentNum--
                return
            }
            if (et_login_pwd.getString().isEmpty()) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();currentNum--
                return
            }
            if (et_login_pwd.getString().length < 6) {
                Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();currentNum--
                return
            }
            if (et_login_code.getString().isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();currentNum--
                return
            }
            val map = getMapByAny()
            map["code"] = et_login_code.getString()
            map["phone"] = et_login_phone.getString()
            // The second lambda runs when the captcha check fails and undoes the increment, so the
            // user stays on step one.
            callNet(this, Api.checkCaptcha, map, {
                //验证成功
                //此时 可以获取用户输入的内容 展示下一步的内容
                upBean.phone = et_login_phone.getString()
                upBean.password = et_login_pwd.getString()
                ll_driver_one.gone()
                ll_driver_two.visible()
                tv_two.isSelected = true
                callPersionInfo()

            }, {
                currentNum--
            })
        }
        // After calldriver returns, the counter stays at 3 unless a check or the request lowers
        // it, so the following press reaches 4 and leaves.
        if (currentNum == 3) {
            calldriver()

        }
        if (currentNum == 4) onBackPressed()

    }

    /**
     * Base64-encodes the local image at imgPath and posts it to "sfzread". Fields are filled only
     * when the response carries a non-empty id; "男" maps to sex 1 and anything else to 2.
     * dismissDialog runs in success whether or not an id was found.
     */
    fun getIDCardDetail(imgPath: String) {
        val map = getMapByAny()
        // 需要转码  得到  base64 上传
        map["src"] = ImageUtils.imageToBase64(imgPath)
        FaceHttpManager.getInstance().post("sfzread", map, object : FaceObserver(this@BecomeDriverActivity) {
            override fun success(responseString: String?) {
                val gson = Gson()
                val toObject = gson.fromJson(responseString, FaceBean::class.java)
                if (!toObject.msg.id.isNullOrEmpty()) {
                    upBean.name = toObject.msg.name
                    upBean.idCard = toObject.msg.id
                    upBean.sex = if (toObject.msg.sex == "男") 1 else 2
                    findViewById<EditText>(R.id.et_name).setText(upBean.name)
                    // The sex label shows the raw text from the response, not upBean.sexStr.
                    findViewById<TextView>(R.id.tv_select_sex).text = toObject.msg.sex
                    findViewById<EditText>(R.id.et_people_code).setText(upBean.idCard)
                    // Moves the cursor to the end of the filled ID number.
                    findViewById<EditText>(R.id.et_people_code).setSelection(upBean.idCard.length)
                }


                dismissDialog()
            }

            override fun onError(code: Int, msg: String?, resposeString: String?) {
                super.onError(code, msg, resposeString)
            }
        })
    }

    /**
     * Sends the step-one field values (code, phone, password) to registeredDriver_two. The last
     * lambda parses the reply as UserBean and hands it to setUI, and PersonInfoSubmittedHandler is
     * passed alongside it.
     */
    private fun callPersionInfo() {
        val map = getMapByAny()
        map["code"] = et_login_code.getString()
        map["phone"] = et_login_phone.getString()
        map["password"] = et_login_pwd.getString()
        callNetDriver(this, Api.registeredDriver_two, map, PersonInfoSubmittedHandler(this), {
            val user = gson.fromJson(it, UserBean::class.java)
            setUI(user)
        })

    }

    /**
     * Acts only when the stored profile has a non-empty avatar. Phone and password come from the
     * step-one fields, not from the response. driverContactAddress is the comma form with its
     * commas removed, e.g. "A,B,C" becomes "ABC".
     */
    fun setUI(user: UserBean) {
        if (!user.data.avatar.isNullOrEmpty()) {
            with(upBean) {
                headImgUrl = user.data.avatar
                name = user.data.name// 姓名
                driveCardImgUrl = user.data.driveCardImgUrl//驾驶证照
                driverContactAddress = user.data.driverContactAddress_.replace(",", "")//居住地
                getDriverLicenseDate = user.data.getDriverLicenseDate//获得驾驶证时间
                idCard = user.data.idCard//身份证号码
                idCardImgUrl1 = user.data.idCardImgUrl1//身份证正面照片
                idCardImgUrl2 = user.data.idCardImgUrl2//身份证背面照片
                networkCarlssueImg = user.data.networkCarlssueImg//网约车资格证照片
                password = et_login_pwd.getString()//密码
                phone = et_login_phone.getString()//手机号
                placeOfEmployment = user.data.placeOfEmployment//从业地
                sex = user.data.sex//性别
                taxiAptitudeCard = user.data.taxiAptitudeCard//出租车资格证
                type = user.data.type//1快车 2出租车 3城际  4跨城小件物流 5 同城小件物流
                placeOfPractice = user.data.placeOfPractice//从业地x1,x2,x3
                driverContactAddress_ = user.data.driverContactAddress_
            }
            GlideUtil.load(this, upBean.idCardImgUrl1, iv_id_card, 0)
            GlideUtil.load(this, upBean.idCardImgUrl2, iv_id_card_two, 0)
            et_name.setText(upBean.name)
            et_name.setSelection(upBean.name.length)
            tv_select_sex.text = upBean.sexStr
            // The comma form is split into province, city and area labels; with fewer than three
            // parts, the labels keep their old text.
            upBean.driverContactAddress_.split(",").let {
                if (it.size >= 3) {
                    tv_dwell_province.text = it[0]
                    tv_dwell_city.text = it[1]
                    tv_dwell_area.text = it[2]
                }
            }
            findViewById<EditText>(R.id.et_people_code).setText(upBean.idCard)
            findViewById<EditText>(R.id.et_people_code).setSelection(upBean.idCard.length)
            findViewById<TextView>(R.id.tv_select_driver_time).text = upBean.getDriverLicenseDate
            var modeText = ""
            // Turns stored mode codes into labels through array, the same way showServerMode does.
            upBean.type.split(",").forEach { index ->
                modeText += array[index.toInt() - 1] + "  "

            }
            tv_mode.text = modeText
            // placeOfPractice follows the same three-part rule for the work-area labels.
            upBean.placeOfPractice.split(",").let {
                if (it.size >= 3) {
                    tv_province.text = it[0]
                    tv_city.text = it[1]
                    tv_area.text = it[2]
                }
            }
            GlideUtil.load(this@BecomeDriverActivity, upBean.headImgUrl, iv_head, 0)
            GlideUtil.load(this, upBean.driveCardImgUrl, iv_driver_img, 0)
            GlideUtil.load(this, upBean.networkCarlssueImg, iv_net_img, 0)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which lowers currentNum to keep
     * the user on step two. The certificate photo is required only while rl_net_img is visible,
     * and sex == -1 counts as not chosen.
     */
    private fun calldriver() {
        //注册车主(注册2)
        if (et_name.getString().isEmpty()) {
            currentNum--;Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();return
        }
        if (et_people_code.getString().isEmpty()) {
            currentNum--;Toast.makeText(this, "请输入身份证", Toast.LENGTH_SHORT).show();return
        }
        if (!PhoneCheckUtil.isLegalId(et_people_code.getContent())) {
            currentNum--;Toast.makeText(this, "身份证格式错误", Toast.LENGTH_SHORT).show();return
        }
        if (upBean.driveCardImgUrl.isNullOrEmpty()) {
            Toast.makeText(this, "请上传驾驶证照片", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        if (upBean.driverContactAddress.isNullOrEmpty()) {
            Toast.makeText(this, "请选择居住地", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        if (upBean.getDriverLicenseDate.isNullOrEmpty()) {
            Toast.makeText(this, "请选择驾龄", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        if (upBean.headImgUrl.isNullOrEmpty()) {
            Toast.makeText(this, "请上传头像", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        if (rl_net_img.visibility == View.VISIBLE && upBean.networkCarlssueImg.isNullOrEmpty()) {
            Toast.makeText(this, "请上传网约车资格证照片", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        if (upBean.placeOfEmployment.isNullOrEmpty()) {
            Toast.makeText(this, "请选择从业地", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        if (upBean.sex == -1) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        if (upBean.type.isNullOrEmpty()) {
            Toast.makeText(this, "请选择服务模式", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }


        if (upBean.idCardImgUrl1.isNullOrEmpty()) {
            Toast.makeText(this, "请上传身份证正面照", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }

        if (upBean.idCardImgUrl2.isNullOrEmpty()) {
            Toast.makeText(this, "请上传身份证反面照", Toast.LENGTH_SHORT).show();
            currentNum--
            return
        }
        // Takes name and ID number from the text fields last, so manual edits override values
        // filled from the ID reading or from setUI.
        upBean.name = et_name.getString()
        upBean.idCard = et_people_code.getString()

        val map = getMapByAny()
        with(upBean) {
            map["driveCardImgUrl"] = driveCardImgUrl
            map["driverContactAddress"] = driverContactAddress
            map["driverContactAddress_"] = driverContactAddress_
            map["getDriverLicenseDate"] = getDriverLicenseDate
            map["headImgUrl"] = headImgUrl
            map["idCard"] = idCard
            map["placeOfPractice"] = placeOfPractice
            map["idCardImgUrl1"] = idCardImgUrl1
            map["idCardImgUrl2"] = idCardImgUrl2

            map["name"] = name
            map["networkCarlssueImg"] = networkCarlssueImg
            // Only the MD5 of the password is sent, while upBean keeps the plain value.
            map["password"] = Md5.getMd5Value(password)
            map["phone"] = phone
            map["placeOfEmployment"] = placeOfEmployment
            map["sex"] = sex
            // The qualification number is added only when it was entered through the taxi dialog.
            if(!taxiAptitudeCard.isNullOrEmpty()){
                map["taxiAptitudeCard"] = taxiAptitudeCard
            }
            map["type"] = type
            map["uid"] = uid
        }

        // A failed update lowers the counter, so the next press retries the submission.
        callNet(this, Api.updateDriver, map, DriverRegisteredHandler(this), {
            currentNum--
        })
    }

    /**
     * Fetches the entry with type 9, parses it as AgreeBean and passes its data.content HTML to
     * click.
     */
    fun callHtml(click: (html: String) -> Unit) {
        val map = getMapByAny()
        map["type"] = 9
        callNet(this, Api.queryByType, map) {
            val toObject = gson.fromJson(it, AgreeBean::class.java)
            val html = toObject.data.content
            click(html)
        }
    }

    /**
     * Opens the city dialog and forwards onclick through CityPickerSelectListener, which takes
     * province, city, district and num.
     */
    fun showCityPop(onclick: (p: String, c: String, d: String, num: String) -> Unit) {
        DialogUtil.getCityDialog(this, CityPickerSelectListener(onclick))
    }

    /**
     * The base class handles the upload first. Then selectPhone decides which upBean field and
     * image view receive the URL. Only slot 1 uses the local path, which it passes to
     * getIDCardDetail for the ID reading.
     */
    override fun getPhoneUrl(url: String, type: Int, path: String) {
        super.getPhoneUrl(url, type, path)
        when (selectPhone) {
            1 -> {
                upBean.idCardImgUrl1 = url
                GlideUtil.load(this, url, iv_id_card, 1)
                getIDCardDetail(path)
            }
            2 -> {
                upBean.headImgUrl = url
                GlideUtil.load(this, url, iv_head, 1)
            }
            3 -> {
                upBean.driveCardImgUrl = url
                GlideUtil.load(this, url, iv_driver_img, 1)
            }
            4 -> {
                upBean.networkCarlssueImg = url
                GlideUtil.load(this, url, iv_net_img, 1)
            }
            5 -> {
                upBean.idCardImgUrl2 = url
                GlideUtil.load(this, url, iv_id_card_two, 1)
            }
        }
    }

}
