/*
 * Settings screen that shows the installed version and the image cache size, opens server-supplied
 * agreement pages, clears the image cache, checks for updates and logs out. Each agreement row
 * builds a request map with a numeric type, calls Api.queryByType, parses the reply into AgreeBean
 * and hands its content to BaseWebActivity. Cache clearing and logout wait for a confirm dialog.
 * The version check compares the server's version string with the installed one and picks an
 * optional or forced download prompt from the mandatory flag.
 */
package com.driver.jyxtrip.ui.mine.setting

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.sinata.xldutils.utils.Utils
import cn.sinata.xldutils.utils.clickDelay

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.VersionBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.pub.LoginActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.Cache.CacheUtil
import com.driver.jyxtrip.utils.download.DownloadUtil
import com.driver.jyxtrip.utils.glide.GlideCacheUtil
import com.driver.emanagercar.ui.base.BaseWebActivity
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import cn.sinata.rxnetty.NettyClient

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class SettingActivity : MyBaseActivity(), IWXAPIEventHandler {
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp?) {
    }

    override fun setContentView() {
       setContentView(R.layout.activity_setting)
    }
    override fun initView() {
        setTitleText("设置")
        // The same Utils.getAppVersion value is what callVersion compares against the server's
        // version.
        findViewById<TextView>(R.id.tv_version_code).text= Utils.getAppVersion(this)
        // The size is computed once when the view is set up. Afterwards only the clear action
        // changes this label.
        findViewById<TextView>(R.id.tv_cache).text= GlideCacheUtil.getInstance().getCacheSize(MyApplication.getInstance())
    }
    override fun setOnclick() {
        //用户指南
        findViewById<TextView>(R.id.tv_user_to).setOnClickListener {
            var map=getMapByAny()
            // Only this type number and the page title differ between the agreement rows. The
            // server picks the document by the type.
            map["type"]=3
            callNet(this, Api.queryByType,map) {
                var bean=gson.fromJson(it,AgreeBean::class.java)
                BaseWebActivity.to(mContext,bean.data.content,"用户指南","1")

            }
        }
        //法律条款和平台规则
        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            var map=getMapByAny()
            map["type"]=4
            callNet(this, Api.queryByType,map) {
                var bean=gson.fromJson(it,AgreeBean::class.java)
                BaseWebActivity.to(mContext,bean.data.content,"法律条款和平台规则","1")

            }
        }
        //关于我们
        findViewById<TextView>(R.id.tv_about_me).setOnClickListener {
            var map=getMapByAny()
            map["type"]=5
            callNet(this, Api.queryByType,map) {
                var bean=gson.fromJson(it,AgreeBean::class.java)
                BaseWebActivity.to(mContext,bean.data.content,"关于我们","1")

            }

        }
        findViewById<TextView>(R.id.tv_yh).setOnClickListener {
            var map=getMapByAny()
            map["type"]=2
            callNet(this, Api.queryByType,map) {
                var bean=gson.fromJson(it,AgreeBean::class.java)
                BaseWebActivity.to(mContext,bean.data.content,"用户协议","1")

            }

        }
        // This row and the next register through clickDelay instead of setOnClickListener.
        // Otherwise they follow the same request-and-open flow.
        findViewById<TextView>(R.id.tv_about_ts).clickDelay {
            var map=getMapByAny()
            map["type"]=18
            callNet(this, Api.queryByType,map) {
                var bean=gson.fromJson(it,AgreeBean::class.java)
                BaseWebActivity.to(mContext,bean.data.content,"投诉协议","1")

            }
        }
        findViewById<TextView>(R.id.tv_about_sj).clickDelay {
            var map=getMapByAny()
            map["type"]=17
            callNet(this, Api.queryByType,map) {
                var bean=gson.fromJson(it,AgreeBean::class.java)
                BaseWebActivity.to(mContext,bean.data.content,"小件物流超时协议","1")

            }
        }
        findViewById<TextView>(R.id.tv_about_ys).setOnClickListener {
            var map=getMapByAny()
            map["type"]=1
            callNet(this, Api.queryByType,map) {
                var bean=gson.fromJson(it,AgreeBean::class.java)
                BaseWebActivity.to(mContext,bean.data.content,"隐私协议","1")

            }

        }
        findViewById<LinearLayout>(R.id.ll_clear).setOnClickListener {
            // In getDelAndSureDialog the first lambda runs on cancel and here does nothing. The
            // second lambda runs on confirm.
            DialogUtil.getDelAndSureDialog(this,"确定清除缓存？",{

            },{
                GlideCacheUtil.getInstance().clearImageAllCache(MyApplication.getInstance())
                // The label is set to a fixed string rather than recomputed from GlideCacheUtil
                // after clearing.
                findViewById<TextView>(R.id.tv_cache).text="0KB"
                Toast.makeText(this,"清除缓存成功!",Toast.LENGTH_SHORT).show()

            })
        }
        findViewById<TextView>(R.id.ll_version).setOnClickListener {
           callVersion()
        }
        findViewById<RelativeLayout>(R.id.rl_login_out).setOnClickListener {
            DialogUtil.getDelAndSureDialog(this,"是否退出登录？",{

            },{
                // On confirm, the cached data is cleared first. Then the Netty service is stopped
                // and the app is marked logged out before the login screen opens.
                CacheUtil.get().clear()
                NettyClient.getInstance().stopService()
                MyApplication.setLogin(false)
                // These three keys are written after the clear step, each storing its own name as
                // its value.
                CacheKey.putKeyStr("money_hinr","money_hinr")
                CacheKey.putKeyStr("small_first","small_first")
                CacheKey.putKeyStr("isAgreen","isAgreen")
                // The login screen is started without finishing this activity.
                startActivity<LoginActivity>()
            })
        }
    }
    /**
     * Requests the latest release info and prompts only when the server's version is non-empty and
     * differs from the installed version. The test is plain string inequality, so a server "1.2.0"
     * against an installed "1.3.0" still prompts.
     */
    private fun callVersion() {
        val mapByAny = getMapByAny()
        callNet(this, Api.queryNewData, mapByAny) {
            var versionBean= gson.fromJson(it, VersionBean::class.java)
            if(versionBean.data.version!=""){
                if (versionBean.data.version!= Utils.getAppVersion(this)){
                    // A mandatory value of 2 gives an optional prompt and 1 gives a forced one.
                    // Any other value shows no dialog.
                    if (versionBean.data.mandatory==2){
                        DialogUtil.getDelAndSureDialog(this,"有新版本是否更新？",{

                        },{
                            // The APK is downloaded from the URL in the server reply, with the app
                            // name passed as the download's label.
                            val downloadUtil = DownloadUtil(this)
                            downloadUtil.downloadAPK(
                                versionBean.data.url,
                                "畅途司机端")

                        })
                    }else if (versionBean.data.mandatory==1){
                        // declining a forced upgrade asks the app to exit
                        DialogUtil.getDelAndSureDialog(this,"版本已过时，是否强制升级?",{
                            // Cancelling posts BaseEvent(10000) on the default EventBus instead of
                            // closing this dialog quietly.
                            EventBus.getDefault().post(BaseEvent(10000))
                        },{
                            val downloadUtil = DownloadUtil(this)
                            downloadUtil.downloadAPK(
                                versionBean.data.url,
                                "畅途司机端")
                            // Only the forced path tells the user that the download continues in
                            // the background.
                            ToastUtils.showShortToast(this@SettingActivity,"后台开始下载，请等待")
                        })

                    }

                }

            }

        }
    }

}
