/*
 * Runs the app's main screen, which has a three-tab bottom bar that swaps fragments into one
 * container. initView starts on the main tab, and each tab click first resets every tab to gray,
 * then highlights the chosen tab and adds its fragment. Three network calls feed shared state.
 * User info is cached once at start, the module list decides whether the driver tab is visible,
 * and a flag stored in MyApplication is refreshed on every resume.
 */
package com.driver.jyxtrip.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.setDrawableTop
import cn.sinata.xldutils.utils.textColor

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.ModuleBean
import com.driver.jyxtrip.bean.StringBean
import com.driver.jyxtrip.bean.UserBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.fragment.DriverServerFragment
import com.driver.jyxtrip.ui.main.MainPubFragment
import com.driver.jyxtrip.ui.mine.MineActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import kotlinx.android.synthetic.main.activity_main_tab.*

class MainTabActivity : MyBaseActivity() {

    // Each fragment is built on its first use, and later selections of the same tab reuse that one
    // instance.
    val mainFragment by lazy { MainPubFragment() }

    val driverServerFragment by lazy { DriverServerFragment() }

    val mineFragment by lazy { MineActivity() }


    override fun setContentView() {
        setContentView(R.layout.activity_main_tab)
    }

    override fun initView() {
        showHeader(false)
        showTitle(false)
        allGray()
        // The response is only written to the cache, and no view changes here.
        callMine()
        tv_main.textColor(this, R.color.main_yellow_shen)
        tv_main.setDrawableTop(R.mipmap.tab_home_green)
        addFragment(mainFragment, cn.sinata.xldutils.R.id.container)
        callModule()
    }
    override fun onResume() {
        super.onResume()

        // Because this runs in onResume, the flag is fetched again each time the screen comes back
        // to the foreground.
        callCould()
    }
    private fun callMine() {
        callNet(false, Api.queryInfo, getMapByAny()) {
            val entity = gson.fromJson(it, UserBean::class.java)
            val data = entity.data
            CacheKey.saveUserInfo(data)
        }
    }
    private fun callCould() {
        callNet(false, Api.isElectronicLede, getMapByAny()) {
            val entity = gson.fromJson(it, StringBean::class.java)
            val data = entity.data
            // If data is "yes", setCould(false) is called; any other value, null included, gives
            // setCould(true).
            MyApplication.setCould(data !=  "yes")
        }

    }
    override fun setOnclick() {
        tv_main.clickDelay {
            // Every tab is reset before the chosen one is highlighted, so only one tab ever looks
            // selected; without this the previous highlight would remain.
            allGray()
            tv_main.textColor(this, R.color.main_yellow_shen)
            tv_main.setDrawableTop(R.mipmap.tab_home_green)
            addFragment(mainFragment, cn.sinata.xldutils.R.id.container)
        }
        tv_driver.clickDelay {
            allGray()
            tv_driver.textColor(this, R.color.main_yellow_shen)
            tv_driver.setDrawableTop(R.mipmap.tab_driver_server_yes)
            addFragment(driverServerFragment, cn.sinata.xldutils.R.id.container)
        }
        tv_mine.clickDelay {
            allGray()
            tv_mine.textColor(this, R.color.main_yellow_shen)
            tv_mine.setDrawableTop(R.mipmap.tab_user_green)
            addFragment(mineFragment, cn.sinata.xldutils.R.id.container)
        }

    }
    private fun allGray() {
        tv_main.textColor(this, R.color.tab_gray)
        tv_driver.textColor(this, R.color.tab_gray)
        tv_mine.textColor(this, R.color.tab_gray)

        tv_main.setDrawableTop(R.mipmap.tab_home_gray)
        tv_driver.setDrawableTop(R.mipmap.tab_driver_server_null)
        tv_mine.setDrawableTop(R.mipmap.tab_user_gray)

    }
    private fun callModule( ) {
        callNet(Api.getShowModular, getMapByAny()) {
            val entity = gson.fromJson(it, ModuleBean::class.java)
            // An empty module list also hides the driver tab, since filtering an empty list yields
            // an empty list.
            val data = entity.data
            // the driver tab is shown only when some module is enabled for drivers
            tv_driver.visibility = if (data.filter { it.driverShow==1 }.isEmpty()) View.GONE else View.VISIBLE
        }
    }
    private var mBackAppTime: Long = 0
    // a second back press within 2 seconds leaves the app
    override fun onBackPressed() {
        // mBackAppTime starts at 0, so the first press always shows the toast. If the first press
        // is at t, a second press at t+1500 ms exits, while one at t+2500 ms shows the toast again
        // and restarts the timer.
        if (  System.currentTimeMillis() -mBackAppTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mBackAppTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }
}
