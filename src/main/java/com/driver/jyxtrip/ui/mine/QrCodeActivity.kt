/*
 * Displays a QR code for the current driver and lets them save it to the gallery or share a link
 * to it. The QR payload is the text "driverId:" followed by CacheKey.userId. initView draws the
 * code once, and setOnclick wires two actions. A long press re-renders the same code, writes it as
 * a PNG into the app's external DCIM folder and inserts it into the system image library. The
 * right title button opens a share dialog whose three entries each call share with a different
 * SHARE_MEDIA platform and then dismiss the dialog.
 */
package com.driver.jyxtrip.ui.mine

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.QRCodeUtil
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.ShareContent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import kotlinx.android.synthetic.main.activity_qr_code.*
import kotlinx.android.synthetic.main.pop_share.view.*

import java.io.File
import java.io.FileOutputStream

/**
 * 二维码页面
 */
class QrCodeActivity : MyBaseActivity() {

    /**
     * Used as the description text on every share card built in showShareDialog.
     */
    var content = "嘉易行是一款为网约车和出租车量身打造的打车应用"
    /**
     * The user id is appended directly to this string, and the result is the link the shared card
     * opens.
     */
    var shareUrl = "http://share.example/driverShare/qr.html?driverId="
    override fun setContentView() {
        setContentView(R.layout.activity_qr_code)
    }

    override fun initView() {
        setTitleText("二维码")
        tv_Right.setText("分享二维码")
        // Encodes, for example, "driverId:25" for user id 25, drawn as a 220dp square converted to
        // pixels.
        val bitmap = QRCodeUtil.createQRCodeBitmap("driverId:${CacheKey.userId}", SmartUtil.dp2px(220f), SmartUtil.dp2px(220f))
        iv_qr_code.setImageBitmap(bitmap)
    }

    override fun setOnclick() {
        tv_Right.setOnClickListener {
            showShareDialog()
        }
        iv_qr_code.setOnLongClickListener {
            //生成二维码
            try {
                // Re-renders with the same payload and size as initView instead of reading the
                // displayed image, so the saved file matches what is shown.
                val bitmap = QRCodeUtil.createQRCodeBitmap("driverId:${CacheKey.userId}", SmartUtil.dp2px(220f), SmartUtil.dp2px(220f))
                //保存路径
                val path = "${getExternalFilesDir(Environment.DIRECTORY_DCIM)!!.absolutePath}/${System.currentTimeMillis()}.png"
                val file = File(path)
                if (!file.exists()) {
                    file.createNewFile()
                }
                val fileOutputStream = FileOutputStream(file)
                // PNG is lossless, so Bitmap.compress ignores the quality value of 0; a null
                // bitmap throws here and ends in the failure toast.
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                //插入系统图库
                MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, path, null)
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
            } catch (e: java.lang.Exception) {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            }
            // Returning false reports the long press as not consumed.
            false
        }
    }


    /**
     * 调出分享弹窗
     */
    fun showShareDialog() {
        // Each call builds a new dialog, and every listener below dismisses that same instance.
        var retDialog = DialogUtil.getDialog(mContext, R.layout.pop_share)
        val retView = DialogUtil.getView(retDialog)
        retView.tv_item_right_share.setOnClickListener { retDialog!!.dismiss() }
        retView.view_close_share.setOnClickListener { retDialog!!.dismiss() }

        // The three entries pass identical content, title, link and icon and differ only in the
        // platform.
        retView.ll_wechat.setOnClickListener {
            share(this, content, "嘉易行", shareUrl + CacheKey.userId, UMImage(mContext, R.drawable.icon), SHARE_MEDIA.WEIXIN)
            retDialog!!.dismiss()
        }
        retView.ll_wechat_q.setOnClickListener {
            share(this, content, "嘉易行", shareUrl + CacheKey.userId, UMImage(mContext, R.drawable.icon), SHARE_MEDIA.WEIXIN_CIRCLE)
            retDialog!!.dismiss()
        }
        retView.ll_qq_share.setOnClickListener {
            share(this, content, "嘉易行", shareUrl + CacheKey.userId, UMImage(mContext, R.drawable.icon), SHARE_MEDIA.QQ)
            retDialog!!.dismiss()
        }
    }

    /**
     * 分享
     * @param context Activity
     * content 内容
     * title 标题
     * tagUrl 点击进入url
     * image 图片
     * platform 分享类型
     */
    open fun share(context: Activity, content: String?, title: String?, tagUrl: String?, image: UMImage?, platform: SHARE_MEDIA?) {
        // Builds a web card with the link, title, description and thumbnail in that order.
        val web = UMWeb(tagUrl, title, content, image)
        val shareContent = ShareContent()
        shareContent.mMedia = web
        // Only the result and the error are logged; cancel and start are ignored.
        ShareAction(context).setPlatform(platform).setShareContent(shareContent).setCallback(object : UMShareListener {
            override fun onResult(media: SHARE_MEDIA?) {
                Log.d("TAG", media.toString())
            }

            override fun onCancel(media: SHARE_MEDIA?) {

            }

            override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                Log.d("TAG", throwable!!.message.toString())
            }

            override fun onStart(media: SHARE_MEDIA?) {
            }
        }).share()
    }

}
