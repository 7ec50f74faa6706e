/*
 * Shows one wallpaper from the URL in PictureData. The file is downloaded once on the io
 * scheduler, kept as bytes and decoded into the zoomable image. The buttons close the screen, move
 * or zoom the image, save the bytes to the public Pictures folder, or set them as the wallpaper.
 */
package com.telvotor.kotlindpwork.view

import android.app.WallpaperManager
import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.LinearLayout
import com.ralvanix.dpwork.annotation.DpLayout
import com.ralvanix.dpwork.base.BaseScreen
import com.ralvanix.dpwork.data.BaseData
import com.ralvanix.dpwork.util.ToastUtil
import com.telvotor.kotlindpwork.R
import com.telvotor.kotlindpwork.core.CoreApp
import com.telvotor.kotlindpwork.weight.TouchImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

/** 打开 PictureScreen 时传的图片地址 */
class PictureData(val url: String) : BaseData

/**
 * 看图：拖动缩放，下载，设为壁纸
 */
@DpLayout(R.layout.screen_picture)
class PictureScreen : BaseScreen() {

    lateinit var imgView: TouchImageView
    lateinit var closeTouch: LinearLayout
    lateinit var positionTouch: LinearLayout
    lateinit var scaleTouch: LinearLayout
    lateinit var scrTouch: LinearLayout
    lateinit var downTouch: LinearLayout
    lateinit var biZhiTouch: LinearLayout

    /** 图片文件的内容，下载和设壁纸都用它 */
    private var bytes: ByteArray? = null

    override fun initView() {
        // Opening this screen with any other BaseData fails here with a ClassCastException.
        val url = (baseData as PictureData).url
        CoreApp.jobTask.picture(url)
                .subscribeOn(Schedulers.io())
                .map { it.bytes() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Keeping the bytes lets saving and setting the wallpaper reuse the download
                    // instead of fetching it again.
                    bytes = it
                    imgView.setImageBitmap(BitmapFactory.decodeByteArray(it, 0, it.size))
                }, { ToastUtil.showError(it.message ?: it.toString()) })
        closeTouch.setOnClickListener { close() }
        positionTouch.setOnClickListener { imgView.centerImage() }
        scaleTouch.setOnClickListener { imgView.zoomIn() }
        scrTouch.setOnClickListener { imgView.fitScreen() }
        downTouch.setOnClickListener { download(url) }
        biZhiTouch.setOnClickListener { setWallpaper() }
    }

    private fun download(url: String) {
        // Until the download has finished, or if it failed, the button does nothing.
        val data = bytes ?: return
        try {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            dir.mkdirs()
            // The file name is the text after the last slash, so ".../img/a1.jpg" gives "a1.jpg";
            // a URL without a slash is used whole, and writeBytes overwrites a file of the same
            // name.
            val file = File(dir, url.substringAfterLast('/'))
            file.writeBytes(data)
            ToastUtil.show("已保存到 " + file.absolutePath)
        } catch (e: IOException) {
            ToastUtil.showError("保存失败：" + e.message)
        }
    }

    private fun setWallpaper() {
        val data = bytes ?: return
        try {
            // The stored bytes are decoded again at full size for the wallpaper.
            WallpaperManager.getInstance(requireContext()).setBitmap(BitmapFactory.decodeByteArray(data, 0, data.size))
            ToastUtil.show("已设为壁纸")
        } catch (e: IOException) {
            ToastUtil.showError("设置壁纸失败：" + e.message)
        }
    }
}
