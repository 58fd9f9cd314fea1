/*
 * Captures a freehand signature. Touch down and move events add to a single Path, and each redraw
 * strokes that path in thin black and tells an optional callback whether the path is empty.
 * clear() resets the path. getAsBitmap renders the view at its current size, and asFile wraps that
 * bitmap in a deferred Observable that writes a PNG to the cache directory only when subscribed.
 */
package com.talvevan.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable

class SignatureView : View {
    private val path = Path()
    private val paintColor = Color.BLACK
    private var drawPaint: Paint? = null
    private var mOnSignatureCallback: OnSignatureChangedCallback? = null

    constructor(c: Context) : super(c) {
        isFocusable = true
        isFocusableInTouchMode = true
        setupPaint()
    }

    constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
        isFocusable = true
        isFocusableInTouchMode = true
        setupPaint()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        val x = event.x
        val y = event.y
        // Only down and move are handled; up, cancel and any other action release the parent's
        // intercept lock and return false, so they add no point to the stroke.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keep scrolling parents from stealing the stroke
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(x, y)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            else -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                return false
            }
        }
        postInvalidate()
        return true
    }

    private fun setupPaint() {
        drawPaint = Paint()
        drawPaint?.color = paintColor
        drawPaint?.isAntiAlias = true
        drawPaint?.strokeWidth = 1.5f
        drawPaint?.style = Paint.Style.STROKE
        drawPaint?.strokeJoin = Paint.Join.ROUND
        drawPaint?.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(path, drawPaint)
        // This runs on every draw, not only when the path changes, so the callback can fire again
        // and again with the same value.
        mOnSignatureCallback?.onChanged(path.isEmpty)
    }

    fun clear() {
        path.reset()
        invalidate()
    }

    val isEmpty: Boolean get() {
        return path.isEmpty
    }

    fun setOnSignatureChangedCallback(callback: OnSignatureChangedCallback) {
        mOnSignatureCallback = callback
    }

    fun getAsBitmap(): Bitmap {
        // The view must be laid out first, because createBitmap rejects a width or height of zero.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The bitmap is captured when this getter runs, but the file is written only on subscription.
     */
    val asFile: Observable<File> get() {
        return bitmap2File(getAsBitmap())
    }

    // Writes the bitmap as a PNG into the cache directory when subscribed
    private fun bitmap2File(bitmap: Bitmap): Observable<File> {
        return Observable.defer(object : Callable<Observable<File>> {
            override fun call(): Observable<File> {
                val file = File(context.cacheDir, "Talvevan_SIGNATURE_${System.currentTimeMillis()}.png")
                val stream = ByteArrayOutputStream()
                // PNG is lossless, so compress ignores the quality value of 0.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
                val bytes = stream.toByteArray()
                with(FileOutputStream(file)) {
                    write(bytes)
                    flush()
                    close()
                }
                return Observable.just(file)
            }
        })
    }

    interface OnSignatureChangedCallback {
        fun onChanged(isEmpty: Boolean)
    }
}
