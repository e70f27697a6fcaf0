package com.driver.jyxtrip.base.local

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.driver.emanagercar.ui.base.Local.BaseLoginActivity
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.utils.OSSUtil
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * A screen that takes pictures or videos: the user shoots one or picks some from the album,
 * pictures are compressed, each file is uploaded to the object storage, and its URL comes back
 * through getPhoneUrl together with its type (1 picture, 2 video) and the local file's path.
 */
abstract class BasePhotoActivity : BaseLoginActivity() {

    /** The camera-or-album chooser last shown. */
    var phoneDialog: Dialog? = null
    private var maxCount = 1
    private var cameraFile: File? = null

    override fun tvInit(tv_code: TextView) {
        tv_code.text = "获取验证码"
    }

    override fun tvIniting(tv_code: TextView, time: String) {
        tv_code.text = time + "秒后重新获取"
    }

    /**
     * Offers the camera or the album; count is how many the album may return.
     */
    fun showSelectPhone(count: Int = 1, isVideo: Boolean = false) {
        phoneDialog = AlertDialog.Builder(this)
            .setItems(arrayOf(if (isVideo) "拍摄" else "拍照", "从相册选择")) { _, which ->
                when {
                    which == 0 && isVideo -> openCamera(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", REQUEST_CAMERA_VIDEO)
                    which == 0 -> openCarmra()
                    isVideo -> openAlbumVideo(count)
                    else -> openAlbum(count)
                }
            }
            .show()
    }

    fun openCarmra() {
        openCamera(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", REQUEST_CAMERA)
    }

    fun openAlbum(count: Int) {
        openPicker("image/*", count, REQUEST_ALBUM)
    }

    fun openAlbumVideo(count: Int) {
        openPicker("video/*", count, REQUEST_ALBUM_VIDEO)
    }

    /**
     * Sends a verification code to phone and counts down on tv until another may be asked for.
     */
    fun sendCode(phone: String, tv: TextView) {
        val map = getMapByAny()
        map["phone"] = phone
        map["type"] = 3
        callNet(Api.queryCaptcha, map) {
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
        }
        refreshTime(tv)
    }

    open fun getPhoneUrl(url: String, type: Int) {
    }

    open fun getPhoneUrl(url: String, type: Int, path: String) {
        getPhoneUrl(url, type)
    }

    private fun openCamera(action: String, suffix: String, request: Int) {
        val file = File(photoDir(), "camera_${System.currentTimeMillis()}$suffix")
        cameraFile = file
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        startActivityForResult(Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), request)
    }

    private fun openPicker(type: String, count: Int, request: Int) {
        maxCount = count
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1), request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CAMERA -> cameraFile?.let { compress(it) }
            REQUEST_CAMERA_VIDEO -> cameraFile?.let { upload(it.path, TYPE_VIDEO) }
            REQUEST_ALBUM -> picked(data).forEach { compress(copy(it, ".jpg")) }
            REQUEST_ALBUM_VIDEO -> picked(data).forEach { upload(copy(it, ".mp4").path, TYPE_VIDEO) }
        }
    }

    /** The album's answer: one uri, or several when more than one could be chosen; at most maxCount. */
    private fun picked(data: Intent?): List<Uri> {
        val clip = data?.clipData
        val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
        return uris.take(maxCount)
    }

    private fun copy(uri: Uri, suffix: String): File {
        val file = File(photoDir(), "pick_${System.nanoTime()}$suffix")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /** A picture that can't be compressed is uploaded as it is. */
    private fun compress(file: File) {
        Luban.with(this)
            .load(file)
            .ignoreBy(100)
            .setTargetDir(photoDir().path)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    upload(file.path, TYPE_IMAGE)
                }

                override fun onError(e: Throwable) {
                    upload(file.path, TYPE_IMAGE)
                }
            })
            .launch()
    }

    /** The upload blocks, so it runs on its own thread; the answer comes back on the main thread. */
    private fun upload(path: String, type: Int) {
        showDialog()
        Thread {
            OSSUtil(this).uploadSingle(path, object : OSSUtil.OSSUploadCallBack() {
                override fun onFinish(url: String) {
                    runOnUiThread {
                        dismissDialog()
                        getPhoneUrl(url, type, path)
                    }
                }

                override fun onFial(message: String?) {
                    runOnUiThread {
                        dismissDialog()
                        Toast.makeText(this@BasePhotoActivity, message ?: "上传失败", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }.start()
    }

    private fun photoDir() = File(cacheDir, "photo").apply { mkdirs() }

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
        private const val REQUEST_CAMERA = 7101
        private const val REQUEST_CAMERA_VIDEO = 7102
        private const val REQUEST_ALBUM = 7103
        private const val REQUEST_ALBUM_VIDEO = 7104
    }
}
