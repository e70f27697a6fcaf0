/*
 * Runs the driver login screen. It checks the phone and password fields, posts them to the login
 * endpoint and routes the driver by the state the server returns. Login and the become-driver
 * entry each need a runtime permission first. When that permission is missing, the request code
 * (1002 or 1003) carries the pending action to onPermissionsGranted, which resumes it. On a full
 * login the session values go into CacheKey before the main tab screen opens and this screen
 * finishes.
 */
package com.driver.jyxtrip.ui.pub

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat

import cn.sinata.xldutils.utils.getString

import com.driver.emanagercar.ui.base.Local.BaseLoginActivity
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.LoginBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.MainTabActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.PhoneCheckUtil

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity

import pub.devrel.easypermissions.EasyPermissions

class LoginActivity : BaseLoginActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_login)
    }


    override fun initView() {
        showHeader(false)
        showTitle(false)
    }

    //需要去设置的操作
    private fun toSetting() {
        // On Lollipop and later the per-app notification settings page is opened with package and
        // uid extras; older versions fall back to the app details page, addressed by a package:
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)

        } else {
            //其他
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }
    }

    /**
     * 判断通知是否开启
     */
    private fun isNotificationEnable(): Boolean {
        // areNotificationsEnabled reflects the user's per-app notification switch for this
        // package.
        val manager = NotificationManagerCompat.from(this)
        return manager.areNotificationsEnabled()
    }


    /**
     * Requests content of type 9 from Api.queryByType, parses the response as AgreeBean and passes
     * its data.content to click when callNet delivers the response.
     */
    fun callHtml(click: (String) -> Unit) {
        val map = getMapByAny()
        map["type"] = 9
        callNet(Api.queryByType, map, { s ->
            var bean = gson.fromJson(s, AgreeBean::class.java)
            click(bean.data.content)
        })
    }

    /**
     * Base-class countdown hooks; left empty, so this screen does nothing with tv_code.
     */
    override fun tvInit(tv_code: TextView) {

    }

    override fun tvIniting(tv_code: TextView, time: String) {

    }

    override fun setOnclick() {
        tv_driver.setOnClickListener {
            // If the permissions are already held, open directly; otherwise request them with code
            // 1003 so onPermissionsGranted opens the same screen after the grant.
            if (EasyPermissions.hasPermissions(this@LoginActivity, *Const.PERMISSIONS_LIST_CARMER)) {
                startActivity<BecomeDriverActivity>()
            } else {
                EasyPermissions.requestPermissions(this@LoginActivity
                    , "", 1003, *Const.PERMISSIONS_LIST_CARMER)
            }

        }


        tv_forget_pwd.setOnClickListener {
            startActivity<ForgetPwdActivity>()
        }


        iv_eye.setOnClickListener {
            callHtml({ ss ->
            })

            // 设定是否显示
            showEye(iv_eye, et_login_pwd)
        }
        tv_login.setOnClickListener {


            // Code 1002 ties the request to onPermissionsGranted, which calls goLogin once
            // location is granted, so the driver need not tap again.
            if (EasyPermissions.hasPermissions(this@LoginActivity, *Const.PERMISSIONS_LIST_LOCATION)) {
                goLogin()
            } else {
                //没有权限
                EasyPermissions.requestPermissions(this@LoginActivity
                    , "登录首页需要司机位置，是否提供权限？", 1002, *Const.PERMISSIONS_LIST_LOCATION)
            }

        }
    }

    fun goLogin() {
        // Checks run in order and stop at the first failure with a toast: empty phone, format
        // rejected by PhoneCheckUtil, empty password, then fewer than 6 characters; e.g. a
        // 5-character password passes the empty check but fails the length check.
        if (et_login_phone.getString().length == 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (!PhoneCheckUtil.phoneCheck(et_login_phone.getString())) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_login_pwd.getString().length == 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (et_login_pwd.getString().length < 6) {
            Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show()
            return
        }


        val map = getMapByAny()
        map["password"] = et_login_pwd.getString()
        map["phone"] = et_login_phone.getString()

        callNet(Api.loginPhone, map, { s ->
            var bean = gson.fromJson(s, LoginBean::class.java)
            // State "1" means registration is still in progress: the driver goes to
            // BecomeDriverActivity with step 2, the entered credentials and the server's id, and
            // no session is cached. Any other state is treated as logged in.
            if (bean.data.state == "1") {//注册中
                startActivity<BecomeDriverActivity>(
                    "cuurentNum" to 2,
                    "phone" to et_login_phone.getString(),
                    "pwds" to et_login_pwd.getString(),
                    "uid" to bean.data.id.toString()
                )
            } else {

                // Cached before MainTabActivity starts so later screens can read them; note
                // terminalId is stored under the key "terminalName".
                CacheKey.putKeyStr("appid", bean.data.appid)
                CacheKey.putKeyStr("token", bean.data.token)
                CacheKey.putKeyStr("userId", bean.data.id.toString())
                CacheKey.putKeyStr("serverId", bean.data.serverId.toString())
                CacheKey.putKeyStr("terminalName", bean.data.terminalId.toString())

                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                MyApplication.getInstance()!!.setAlisa()
                startActivity<MainTabActivity>()

                // Finishing removes the login screen from the back stack.
                finish()
            }
        })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

        super.onPermissionsGranted(requestCode, perms)

        // These codes match the ones passed to requestPermissions in setOnclick.
        if (requestCode == 1002) {
            goLogin()
        }

        if (requestCode == 1003) {
            startActivity<BecomeDriverActivity>()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Shown for any denied request code.
        Toast.makeText(this, "请到app设置页打开权限", Toast.LENGTH_SHORT).show()
    }

    // 计算时间差;
    private var mBackAppTime: Long = 0L

    override fun onBackPressed() {
        // A first press, or one more than 2000 ms after the last, only shows the hint and records
        // the time; a press within 2000 ms calls closeAll. E.g. presses at t=0 and t=1500 close
        // the app, while t=0 and t=2500 show the hint twice.
        if (System.currentTimeMillis() - mBackAppTime > 2000) {

            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mBackAppTime = System.currentTimeMillis()
        } else {
            closeAll()
        }
    }
}
