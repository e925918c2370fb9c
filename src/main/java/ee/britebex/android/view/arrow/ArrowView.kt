/*
 * Draws an upward arrow inside the padded area and animates it on a repeating 1100 ms cycle. The
 * tip rises from the bottom to the top, the tail follows it upward, and the arrow fades in at the
 * start of each cycle and out at the end. Every frame is a pure function of the wall clock modulo
 * the cycle length, so onDraw needs no stored progress. A background thread requests a redraw
 * about every 16 ms; it starts on attach or from enableAnimation and stops when animation is
 * disabled, the view is detached or a newer loop replaces it. onMeasure must run before drawing,
 * because it sets the content size and builds the paint.
 */
package ee.britebex.android.view.arrow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable
import ee.britebex.android.view.utils.Utils

class ArrowView constructor(
    context: Context,
    attributes: AttributeSet
) : View(context, attributes), Themeable {

    companion object {
        private val TAG = ArrowView::class.java.simpleName
    }

    /**
     * Replacing the theme recolors the current paint and redraws; onMeasure also reapplies the
     * color whenever it rebuilds the paint.
     */
    override var theme: Theme = Theme(context)
        set(value) {
            field = value
            refreshColors()
            invalidate()
        }

    /**
     * Content size inside the padding, set in onMeasure; every drawing coordinate adds paddingLeft
     * or paddingTop back on.
     */
    private var width = 0f
    private var height = 0f

    private var arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var isAnimationEnabled = true
    /**
     * Written on the UI thread and read by the animation loop; a loop keeps running only while
     * this still refers to that loop's own thread.
     */
    @Volatile
    private var animationThread: Thread? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight: Int = MeasureSpec.getSize(heightMeasureSpec)

        width = measuredWidth - paddingRight - paddingLeft.toFloat()
        height = measuredHeight - paddingTop - paddingBottom.toFloat()

        // Rebuilding the paint resets its alpha, which onDraw sets again on every frame.
        createPaint()

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let {
            // Position in the cycle, from 0 to 1099, taken from the wall clock so that each
            // ArrowView on screen is at the same phase.
            val now = System.currentTimeMillis() % ANIMATION_DURATION.toLong()

            setArrowAlpha(getFadeProgress(now))
            drawArrowLine(now, it)
            drawArrowHead(now, it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAnimationEnabled) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // Clearing the reference makes the running loop fail its identity check after its current
        // sleep; isAnimationEnabled is left unchanged, so the next attach starts a new loop.
        animationThread = null
        super.onDetachedFromWindow()
    }

    fun enableAnimation() {
        isAnimationEnabled = true
        startAnimation()
    }

    /**
     * Only clears the flag; the loop notices within one 16 ms frame, and the arrow then stays at
     * the last frame drawn.
     */
    fun disableAnimation() {
        isAnimationEnabled = false
    }

    private fun createPaint() {
        arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        arrowPaint.strokeWidth = Utils.dpToPx(STROKE_WIDTH_DP, context)
        arrowPaint.color = theme.getColor(14)
        arrowPaint.strokeCap = Paint.Cap.ROUND
    }

    private fun drawArrowLine(animationTime: Long, canvas: Canvas) {
        val tipScale = getTipScaleProgress(animationTime)
        val baseScale = getBaseScaleProgress(animationTime)

        val centerX = width / 2 + paddingLeft
        val startY = paddingTop + height - (height * baseScale)
        val startPoint = Point(centerX, startY)

        // The shaft's tip end stops one stroke width below the peak, so its rounded cap does not
        // poke past the head's point; at t=425 the base is still at the bottom while the tip has
        // reached full height.
        val endY = paddingTop + height - (height * tipScale - Utils.dpToPx(STROKE_WIDTH_DP, context))
        val endPoint = Point(centerX, endY)

        drawLine(startPoint, endPoint, canvas)
    }

    private fun drawArrowHead(animationTime: Long, canvas: Canvas) {
        val tipScale = getTipScaleProgress(animationTime)
        val centerX = paddingLeft + width / 2

        val peakY = paddingTop + height - (height * tipScale)
        val peakPoint = Point(centerX, peakY)

        val arrowHeadHeight = Utils.dpToPx(ARROW_HEAD_HEIGHT_DP, context)
        val arrowHeadWidth = Utils.dpToPx(ARROW_HEAD_WIDTH_DP, context)

        val baseY = peakY + arrowHeadHeight
        val leftPoint = Point(centerX - arrowHeadWidth / 2, baseY)
        // The corners sit half the head width to either side of the centre and one head height
        // below the peak, which forms a 24dp by 12dp chevron.
        val rightPoint = Point(centerX - arrowHeadWidth / 2 + arrowHeadWidth, baseY)

        drawLine(leftPoint, peakPoint, canvas)
        drawLine(rightPoint, peakPoint, canvas)
    }

    private fun drawLine(from: Point, to: Point, canvas: Canvas) {
        canvas.drawLine(
            from.x, from.y,
            to.x, to.y,
            arrowPaint
        )
    }

    private fun refreshColors() {
        arrowPaint.color = theme.getColor(14)
    }

    private fun setArrowAlpha(alpha: Float) {
        // Maps 0..1 onto 0..255 and truncates; for example, 0.5 gives 127.
        arrowPaint.alpha = (alpha * ALPHA_MAX_VALUE).toInt()
    }

    private fun startAnimation() {
        // Runs until disableAnimation clears the flag or the view is detached; postInvalidate is
        // used because this is not the UI thread. Starting a new loop ends any older one.
        val thread = Thread {
            while(isAnimationEnabled && animationThread === Thread.currentThread()) {
                onNewFrame()
                // A 16 ms pause between invalidations gives roughly 60 frames per second.
                Thread.sleep(16)
            }
        }

        animationThread = thread
        thread.start()
    }

    private fun onNewFrame() {
        postInvalidate()
    }

    private fun getTipScaleProgress(animationTimestamp: Long): Float {
        val scale: Float
        val time = ANIMATION_SCALE_DURATION

        // The tip rises quickly at first and slows near the top; t=0 gives 0, and from t=675
        // onward the value stays at 1.
        if (animationTimestamp < time) {
            val progress = animationTimestamp.toFloat() / time
            scale = DecelerateInterpolator(1.5f).getInterpolation(progress)
        } else {
            scale = 1f
        }

        return scale
    }

    private fun getBaseScaleProgress(animationTimestamp: Long): Float {
        val scale: Float
        // The base starts moving so that it finishes together with the cycle
        val startTime = ANIMATION_DURATION - ANIMATION_SCALE_DURATION

        // startTime is 1100 - 675 = 425 ms; t≈762 gives a progress of 0.5, which the
        // accelerate-decelerate curve maps to half the height.
        if (animationTimestamp > startTime) {
            val progress = (animationTimestamp - startTime).toFloat() / ANIMATION_SCALE_DURATION
            scale = AccelerateDecelerateInterpolator().getInterpolation(progress)
        } else {
            scale = 0f
        }

        return scale
    }

    private fun getFadeProgress(animationTimestamp: Long): Float {
        val timestamp: Long
        // fadeOutStart is 900 ms. From 200 to 900 inclusive the value is capped at 200, which is
        // fully opaque; past 900 it counts down, so t=1000 gives 200 - 100 = 100, an alpha of 0.5.
        val fadeOutStart = ANIMATION_DURATION - ANIMATION_FADE_DURATION

        // Fades in at the start of the cycle, stays opaque, then fades out at the end
        timestamp = when(animationTimestamp) {
            in ANIMATION_FADE_DURATION..fadeOutStart -> ANIMATION_FADE_DURATION.toLong()
            in 0 until ANIMATION_FADE_DURATION -> animationTimestamp
            else -> ANIMATION_FADE_DURATION - (animationTimestamp - fadeOutStart)
        }

        // A linear interpolator leaves its input unchanged, so the result is simply timestamp /
        // 200, in the range 0..1.
        return LinearInterpolator().getInterpolation(timestamp.toFloat() / ANIMATION_FADE_DURATION)
    }

    private data class Point(var x: Float, var y: Float)
}

private const val ALPHA_MAX_VALUE = 255

private const val STROKE_WIDTH_DP = 1.85f

private const val ARROW_HEAD_WIDTH_DP = 24f
private const val ARROW_HEAD_HEIGHT_DP = 12f

/**
 * Durations are in milliseconds; the tip's and the base's 675 ms phases overlap between 425 and
 * 675.
 */
private const val ANIMATION_SCALE_DURATION = 675

private const val ANIMATION_FADE_DURATION = 200
private const val ANIMATION_DURATION = 1100
