/*
 * Offers camera, album and cancel rows, and starts the chosen source for a result.
 * onActivityResult copies the returned picture into a new timestamped file in cacheDir, returns
 * that file's path and closes. A cancelled or empty result leaves the dialog open, and so does a
 * picture that cannot be read, after a toast.
 */
package com.driver.jyxtrip

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.driver.jyxtrip.base.DialogActivityKt
import java.io.File
import java.io.FileOutputStream

/**
 * Bottom dialog to take a photo or pick one from the album. The picture is copied into the app's
 * cache and its file path comes back as the "path" extra of an OK result.
 */
class SelectPhotoDialogKt : DialogActivityKt() {

    /**
     * Request codes that tell onActivityResult which source answered.
     */
    private val requestCamera = 1
    private val requestAlbum = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_photo)
        window.setGravity(Gravity.BOTTOM)
        findViewById<TextView>(R.id.tv_camera)?.setOnClickListener {
            open(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCamera)
        }
        findViewById<TextView>(R.id.tv_album)?.setOnClickListener {
            open(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestAlbum)
        }
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { finish() }
    }

    private fun open(intent: Intent, requestCode: Int) {
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // With no app on the device for the intent, a toast appears and the dialog stays.
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        val file = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        val saved = when (requestCode) {
            requestCamera -> {
                // The camera intent names no output file, so the picture comes back as a Bitmap in
                // the "data" extra. It is written as JPEG at quality 90.
                val bitmap = data.extras?.get("data") as? Bitmap
                bitmap != null && FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
            requestAlbum -> {
                val uri = data.data
                // A null stream from the resolver counts as a failure. Otherwise the picture's
                // bytes are copied unchanged into the file.
                uri != null && (contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(file).use { input.copyTo(it) }
                    true
                } ?: false)
            }
            else -> false
        }
        if (!saved) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show()
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("path", file.path))
        finish()
    }
}
