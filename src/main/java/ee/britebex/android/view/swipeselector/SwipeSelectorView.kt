package ee.britebex.android.view.swipeselector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.ThemeColor
import ee.britebex.android.theme.Themeable
import ee.britebex.android.view.utils.Utils
import ee.britebex.android.view.utils.withTransparency
import kotlin.math.abs

/**
 * Shows one label of a row; a drag, fling or tap on either half steps to the neighbouring label,
 * and at either end the row springs back. Each new selection is reported to the listener.
 */
class SwipeSelectorView(context: Context, attrs: AttributeSet) : View(context, attrs), Themeable {

    fun interface OnSelectionChangedListener {
        fun onSelectionChanged(index: Int)
    }

    override var theme: Theme = Theme(context)
        set(value) {
            field = value
            invalidate()
        }

    private var labels: Array<String> = emptyArray()
    private var selectedIndex = 0
    private var listener: OnSelectionChangedListener? = null

    /**
     * How far the row is moved towards the next label, in pixels; the animations, on their own
     * threads, bring it back to 0.
     */
    @Volatile
    private var offset = 0f
    /**
     * True once a fling or tap has started an animation, so the snap in onTouchEvent is skipped;
     * the next touch clears it.
     */
    private var isAnimationStarted = false

    private val animationController = AnimationController(this)
    private val gestureDetector = GestureDetector(context, SwipeSelectorGestureDetector(this))
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Utils.getTypeface(context)
    }

    val selection: Int
        get() = selectedIndex

    /**
     * Neighbouring labels sit half the width away, at the edges.
     */
    private val stepWidth: Float
        get() = width / 2f

    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        this.listener = listener
    }

    fun setLabels(labels: Array<String>) {
        this.labels = labels
        invalidate()
    }

    fun setSelection(index: Int) {
        // The running animation is stopped first, so it cannot move the offset after the reset.
        animationController.interrupt()
        offset = 0f
        select(index)
    }

    /**
     * Called on touch down: the row stops where it is and the finger takes over from that offset.
     */
    fun onTouch(x: Float, y: Float) {
        animationController.interrupt()
        isAnimationStarted = false
    }

    fun onScroll(distanceX: Float, e1: MotionEvent?) {
        // A positive distanceX moves the row left, bringing the next label towards the centre.
        offset += distanceX
        invalidate()
    }

    /**
     * A fast enough fling carries on at its own speed; a slower one eases to the label.
     */
    fun onFling(lastPos: Float, velocityMs: Float, e1: MotionEvent?) {
        isAnimationStarted = true
        // A velocity of exactly 0 counts as direction -1.
        val direction = if (velocityMs > 0) 1 else -1
        if (canStep(direction)) {
            step(direction)
            // A fling slowing evenly over 440 ms covers velocity × 220 px: at 1 px/ms it carries
            // on if at most 220 px are left to go.
            if (abs(velocityMs) * FLING_DURATION_MS / 2 >= abs(offset)) {
                animationController.decelerate(velocityMs, -offset)
                return
            }
        }
        // Reached at either end, or when the fling is too slow: eases to the label that is now
        // selected.
        animationController.accelerateAndDecelerate(-offset)
    }

    fun onTap(x: Float, y: Float) {
        isAnimationStarted = true
        // The left half steps back and the right half forward; the exact centre counts as right.
        val direction = if (x < width / 2f) -1 else 1
        if (canStep(direction)) {
            step(direction)
            animationController.accelerateAndDecelerate(-offset)
        } else {
            // At an end, a nudge of an eighth of a step: 25 px on a 400 px wide view, whose step
            // is 200 px.
            animationController.boomerang(direction * stepWidth / 8)
        }
    }

    /**
     * Called from the animation threads with the change since the last call.
     */
    fun onScrollPositionChanged(delta: Float) {
        offset += delta
        // Runs on the animation threads, so the redraw is posted instead of calling invalidate.
        postInvalidateOnAnimation()
    }

    /**
     * A drag that ends without a fling or tap snaps to the label nearest the centre.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        val handled = gestureDetector.onTouchEvent(event)
        val isEnd = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
        // Only when no fling or tap took over and the row is still out of place.
        if (isEnd && !isAnimationStarted && offset != 0f) {
            val direction = when {
                // Beyond half a step the neighbour is nearer the centre: on a 400 px view, more
                // than 100 px.
                offset > stepWidth / 2 -> 1
                offset < -stepWidth / 2 -> -1
                else -> 0
            }
            if (direction != 0 && canStep(direction)) step(direction)
            // Runs even without a step, easing the row back to the current label.
            animationController.accelerateAndDecelerate(-offset)
        }
        return handled
    }

    override fun onDraw(canvas: Canvas) {
        paint.textSize = height * TEXT_HEIGHT_RATIO
        // The ascent is negative, so this puts the middle of the text on the view's vertical
        // centre.
        val baseline = height / 2f - (paint.descent() + paint.ascent()) / 2
        val color = theme.getColor(ThemeColor.FONT_PRIMARY)
        labels.forEachIndexed { index, label ->
            val x = width / 2f + (index - selectedIndex) * stepWidth - offset
            // 0 at the centre and 1 at a step or more away, so the value passed falls from 1 to
            // 0.25.
            val distance = (abs(x - width / 2f) / stepWidth).coerceAtMost(1f)
            paint.color = color.withTransparency(1f - distance * NEIGHBOUR_FADE)
            canvas.drawText(label, x, baseline, paint)
        }
    }

    /**
     * False when there are no labels, so nothing is stepped.
     */
    private fun canStep(direction: Int) = selectedIndex + direction in labels.indices

    /**
     * The row keeps its place on screen: the offset takes up the step, and the animation then
     * brings it to 0.
     */
    private fun step(direction: Int) {
        animationController.interrupt()
        // Stepping forward on a 400 px view lowers the offset by 200, so the labels keep their
        // places on screen.
        offset -= direction * stepWidth
        select(selectedIndex + direction)
    }

    private fun select(index: Int) {
        selectedIndex = index
        invalidate()
        // The listener is told at once, while the row is still offset and animating.
        listener?.onSelectionChanged(index)
    }

    companion object {
        private const val FLING_DURATION_MS = 440
        private const val TEXT_HEIGHT_RATIO = 0.4f
        private const val NEIGHBOUR_FADE = 0.75f
    }

}
