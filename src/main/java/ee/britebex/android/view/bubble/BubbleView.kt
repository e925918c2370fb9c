/*
 * Draws a circle centred in the padded area, with a radius of half the shorter side. When idle it
 * is a stroked ring; when active it is a filled disc, optionally with a tinted check-mark drawable
 * on top. The initial tick setting comes from the hasTick layout attribute, and both flags can be
 * changed later; their setters use postInvalidate, so they may be set from any thread. onMeasure
 * computes the centre, the radius, the tick bounds and the paints, so it must run before drawing.
 */
package ee.britebex.android.view.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import ee.britebex.android.minesweeper.R
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable

class BubbleView constructor(
    context: Context,
    attributes: AttributeSet,
) : View(context, attributes), Themeable {

    override var theme: Theme = Theme(context)
        set(value) {
            field = value
            refreshColors()
            invalidate()
        }

    private var width: Float = 0f
    private var height: Float = 0f

    private var radius: Float = 0f
    private var idlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var center = Point(0f, 0f)

    private lateinit var tick: Drawable

    var isActive = false
        set(value) {
            field = value
            postInvalidate()
        }
    var hasTick = false
        set(value) {
            field = value
            postInvalidate()
        }

    init {
        // The drawable is loaded once, but its bounds are set only in onMeasure.
        tick = context.resources.getDrawable(R.drawable.baseline_done_24)

        val a = context.theme.obtainStyledAttributes(
            attributes,
            R.styleable.BubbleView,
            0, 0)

        // The typed array is recycled even if reading fails; when the attribute is absent, there
        // is no tick.
        try {
            hasTick = a.getBoolean(R.styleable.BubbleView_hasTick, false)
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight: Int = MeasureSpec.getSize(heightMeasureSpec)

        width = measuredWidth - paddingRight - paddingLeft.toFloat()
        height = measuredHeight - paddingTop - paddingBottom.toFloat()

        center = getCenter()
        radius = getRadius()

        val padding = context.resources.getDimension(R.dimen.bubble_view_tick_padding).toInt()
        // Insets the tick by bubble_view_tick_padding on every side of the content box; on a
        // non-square box the tick follows the box's shape, not the circle's.
        tick.setBounds(padding + paddingLeft,
            padding + paddingTop,
            width.toInt() - padding + paddingLeft,
            height.toInt() - padding + paddingTop)

        createPaints()

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let {
            if (isActive)
                drawActive(canvas)
            else
                drawIdle(canvas)
        }
    }

    private fun drawActive(canvas: Canvas) {
        canvas.drawCircle(center.x, center.y, radius, activePaint)
        if (hasTick)
            drawTick(canvas)
    }

    private fun drawTick(canvas: Canvas) {
        // MULTIPLY tints the drawable's pixels with the theme color; it is reapplied on every
        // draw, so a theme change shows at the next draw.
        tick.setColorFilter(tickPaint.color, PorterDuff.Mode.MULTIPLY)
        tick.draw(canvas)
    }

    private fun drawIdle(canvas: Canvas) {
        val strokeOffset = idlePaint.strokeWidth / 2

        // Shrinking the radius by half the stroke keeps the ring inside the view; for example,
        // radius 24 with stroke 2 draws at 23, so the stroke spans 22 to 24.
        canvas.drawCircle(center.x, center.y, radius - strokeOffset, idlePaint)
    }

    private fun createPaints() {
        // Only the idle paint becomes a ring; activePaint keeps the default fill style.
        idlePaint.style = Paint.Style.STROKE
        idlePaint.strokeWidth = context.resources.getDimension(R.dimen.bubble_view_stroke_width)

        refreshColors()
    }

    private fun refreshColors() {
        idlePaint.color = theme.getColor(8)
        activePaint.color = theme.getColor(10)
        tickPaint.color = theme.getColor(17)
    }

    private fun getCenter() = Point(paddingLeft + width / 2, paddingTop + height / 2)

    /**
     * Half the shorter side; a 100 by 60 content box gives 30.
     */
    private fun getRadius() = if (width > height) height / 2 else width / 2

    private data class Point(var x: Float, var y: Float)
}
