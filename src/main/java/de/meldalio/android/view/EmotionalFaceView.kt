/*
 * Draws a filled circle with an outline inside a square view. onMeasure stores the smaller of the
 * default measured width and height as the diameter, and onDraw reads that field, so the circle
 * always matches the last measurement.
 */
package de.meldalio.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class EmotionalFaceView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply {
        isAntiAlias = true
    }
    private var fillColor = Color.YELLOW
    private var strokeColor = Color.BLACK
    private var strokeWidth = 4f
    private var diameter = 0

    private fun drawFace(canvas: Canvas) {
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        canvas.drawCircle(
            diameter / 2f,
            diameter / 2f,
            diameter / 2f,
            paint,
        )

        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // The radius shrinks by half the stroke width because a stroke is centred on the circle's
        // edge, so otherwise the view bounds would clip the outer half; with diameter 100 and
        // stroke 4 the radius is 48.
        canvas.drawCircle(
            diameter / 2f,
            diameter / 2f,
            diameter / 2f - strokeWidth / 2,
            paint,
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawFace(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        // For example, a default measure of 300x200 becomes a 200x200 square with diameter 200.
        diameter = min(width, height)

        setMeasuredDimension(diameter, diameter)
    }

    companion object {
    }
}
