/*
 * Custom view that draws a filled circle with two horizontal and two vertical lines crossing
 * inside it, with both paints colored from the theme. onMeasure takes the content size without
 * padding, calculateLogoParams turns it into radius, center, line length and stroke width, and
 * onDraw draws with those values. Setting theme recolors both paints and invalidates the view.
 */
package ee.britebex.android.view.logo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable
import ee.britebex.android.view.utils.Utils

class LogoView2(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs), Themeable {

    private var circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var width = 0f
    private var height = 0f

    private var circleRadius = 0f
    private var circleMidPoint = Point()

    /**
     * Side length of the square that the grid lines span.
     */
    private var lineHeight = 0f

    override var theme: Theme = Theme(context)
        set(value) {
            field = value
            setColors()
            invalidate()
        }

    init {
        initializePaints()
        setColors()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val specWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // Padding is subtracted so the logo fits the content area, while the full spec sizes are
        // still reported as the measured size.
        width = (specWidth - paddingLeft - paddingRight).toFloat()
        height = (specHeight - paddingTop - paddingBottom).toFloat()

        calculateLogoParams()

        setMeasuredDimension(specWidth, specHeight)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.apply {
            drawCircle(this)
            drawLines(this)
        }
    }

    private fun drawCircle(canvas: Canvas) =
            canvas.drawCircle(
                    circleMidPoint.x,
                    circleMidPoint.y,
                    circleRadius,
                    circlePaint
            )

    private fun drawLines(canvas: Canvas) {
        // The grid square is centered on the circle and has side lineHeight.
        val lineStart = Point().apply {
            x = circleMidPoint.x - lineHeight / 2
            y = circleMidPoint.y - lineHeight / 2
        }

        val lineEnd = Point().apply {
            x = lineStart.x + lineHeight
            y = lineStart.y + lineHeight
        }

        for (i in 1..2) {
            // part is about one third and two thirds of the side; for lineHeight 120 it is 39.96
            // and then 79.92.
            val part = lineHeight * (0.333f * i)

            canvas.drawLine(
                    lineStart.x,
                    lineStart.y + part,
                    lineEnd.x,
                    lineStart.y + part,
                    linePaint
            )

            canvas.drawLine(
                    lineStart.x + part,
                    lineStart.y,
                    lineStart.x + part,
                    lineEnd.y,
                    linePaint
            )
        }
    }

    private fun initializePaints() {
        linePaint.strokeCap = Paint.Cap.ROUND
        // This 3 dp width only holds until the first measure, when calculateLogoParams replaces
        // it.
        linePaint.strokeWidth = Utils.dpToPx(3f, context)
    }

    private fun setColors() {
        circlePaint.color = theme.getColor(14)
        linePaint.color = theme.getColor(17)
    }

    private fun calculateLogoParams() {
        val minOfMeasures = if (width > height) height else width

        circleRadius = minOfMeasures / 2

        circleMidPoint.apply {
            x = paddingLeft + (width / 2)
            y = paddingTop + (height / 2)
        }

        lineHeight = minOfMeasures * 0.6f

        linePaint.strokeWidth = minOfMeasures * 0.05f
    }

    /**
     * The point is mutable so the center can be updated in place on each measure.
     */
    data class Point(
            var x: Float = 0f,
            var y: Float = 0f
    )
}
