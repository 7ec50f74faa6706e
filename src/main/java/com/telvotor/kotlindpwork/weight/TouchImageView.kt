/*
 * Displays a bitmap through a matrix it owns: one-finger drags move it, pinches scale it around
 * the fingers' focus point, and the public methods recentre, zoom in or refit it. A new bitmap or
 * a size change refits the image and discards any pan or zoom. Each change is assigned back to
 * imageMatrix so the view redraws.
 */
package com.telvotor.kotlindpwork.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * 可拖动、双指缩放的图片控件
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private val imgMatrix = Matrix()
    /**
     * Last pointer position; drag distances are measured from it.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scaling around the focus point keeps the spot between the fingers still on screen.
            imgMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            imageMatrix = imgMatrix
            return true
        }
    })

    init {
        // ImageView applies imageMatrix only with the MATRIX scale type.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        fitScreen()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitScreen()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // 抬起一指后从剩下的那一指继续拖动
                val other = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(other)
                lastY = event.getY(other)
            }
            // Dragging is skipped while a pinch is running or several fingers are down, so zooming
            // and dragging do not both move the image.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                imgMatrix.postTranslate(event.x - lastX, event.y - lastY)
                imageMatrix = imgMatrix
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }

    /** 当前缩放不变，图片移回控件中心 */
    fun centerImage() {
        val rect = imageRect() ?: return
        // For example, a view 400 wide with the image centred at x 300 moves the image 100 pixels
        // left.
        imgMatrix.postTranslate(width / 2f - rect.centerX(), height / 2f - rect.centerY())
        imageMatrix = imgMatrix
    }

    /** 以控件中心放大一级 */
    fun zoomIn() {
        // Each call multiplies the scale by 1.25, so three taps give about 1.95.
        imgMatrix.postScale(ZOOM_STEP, ZOOM_STEP, width / 2f, height / 2f)
        imageMatrix = imgMatrix
    }

    /** 完整显示在控件内并居中 */
    fun fitScreen() {
        val d = drawable ?: return
        // CENTER keeps the aspect ratio: a 1000×500 image in a 500×800 view becomes 500×250 and is
        // shifted down by 275. setRectToRect replaces the whole matrix.
        imgMatrix.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        imageMatrix = imgMatrix
    }

    /** 图片当前在控件中的位置 */
    fun imageRect(): RectF? {
        val d = drawable ?: return null
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imgMatrix.mapRect(rect)
        return rect
    }

    companion object {
        const val ZOOM_STEP = 1.25f
    }
}
