/*
 * Base custom view that takes its theme from params, its content rectangle from bounds and its
 * painting from drawer, all supplied by subclasses. onMeasure copies the view's padding into
 * bounds, sizes each axis from the measure spec and the bounds' optional required size, and then
 * calls onMeasured. Touch events go to a scale detector and then to a gesture detector. The up and
 * cancel actions also reach gestures directly. Detector callbacks reach the gestures property only
 * after initializeGestureDetector rebuilds the detectors.
 */
package ee.britebex.android.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

import ee.britebex.android.dustlandsudoku.view.ViewRedrawListener
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable

abstract class ThemeableView(context: Context, attrs: AttributeSet): View(context, attrs), Themeable, ViewRedrawListener {

    protected abstract val params: ViewParams
    protected abstract val bounds: ViewBounds
    protected abstract val drawer: ViewDrawer

    protected open val gestures = ViewGestures()
    /**
     * These detectors start with their own fresh ViewGestures instances, not with gestures.
     */
    protected var gestureDetector = GestureDetector(context, ViewGestures())
    protected var scaleGestureDetector = ScaleGestureDetector(context, ViewGestures())

    /**
     * Setting the theme writes it into params and invalidates the view so that it is drawn again
     * with the new theme.
     */
    override var theme: Theme
        get() = params.theme
        set(value) {
            params.theme = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        bounds.apply {
            paddingLeft = this@ThemeableView.paddingLeft.toFloat()
            paddingTop = this@ThemeableView.paddingTop.toFloat()
            paddingRight = this@ThemeableView.paddingRight.toFloat()
            paddingBottom = this@ThemeableView.paddingBottom.toFloat()
        }

        setMeasuredDimension(
            measureWidth(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )

        // Runs once bounds have their padding and left/top/right/bottom edges for the new size.
        onMeasured()
    }

    override fun onDraw(canvas: Canvas?) {
        if(canvas != null)
            drawer.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event == null)
            return false

        // Both detectors always see the event, because each call is evaluated before its result is
        // combined.
        val wasScaled = scaleGestureDetector.onTouchEvent(event)
        val wasTouched = gestureDetector.onTouchEvent(event) || wasScaled
        return when(event.action) {
            // onUp is called first, so it runs even when a detector has already consumed the
            // event.
            MotionEvent.ACTION_UP -> gestures.onUp(event) || wasTouched
            MotionEvent.ACTION_CANCEL -> gestures.onCancel(event) || wasTouched
            else -> wasTouched
        }
    }

    override fun redraw() {
        postInvalidateOnAnimation()
    }

    /**
     * Call this once a subclass's gestures is initialized, so the detectors deliver to it.
     */
    protected fun initializeGestureDetector() {
        gestureDetector = GestureDetector(context, gestures)
        scaleGestureDetector = ScaleGestureDetector(context, gestures)
    }

    /**
     * With no required width, bounds span the spec size minus padding and that size is returned. A
     * required width shrinks the view only when the mode is UNSPECIFIED or AT_MOST with a smaller
     * need, e.g. AT_MOST 1000, padding 20+20, required 300.5 gives bounds 20..320.5 and width 340.
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val left = paddingLeft.toFloat()
        val right = paddingRight.toFloat()

        val requiredWidth = bounds.requiredWidth
        if(requiredWidth == null) { // take whole width
            bounds.apply {
                this.left = left
                this.right = width.toFloat() - right
            }
        } else {
            // Holds the spec mode, not a size.
            val parentWidth = MeasureSpec.getMode(widthMeasureSpec)
            // toInt truncates the fractional part of the required width.
            val requiredViewWidth = paddingLeft + requiredWidth.toInt() + paddingRight
            if (parentWidth == MeasureSpec.UNSPECIFIED || (parentWidth == MeasureSpec.AT_MOST && requiredViewWidth < width)) {
                bounds.apply {
                    this.left = left
                    this.right = left + requiredWidth
                }

                width = requiredViewWidth
            } else { // take the whole width
                bounds.apply {
                    this.left = left
                    this.right = width.toFloat() - right
                }
            }
        }

        return width
    }

    /**
     * Same rules as measureWidth, applied to the vertical axis with top and bottom padding.
     */
    private fun measureHeight(heightMeasureSpec: Int): Int {
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val top = paddingTop.toFloat()
        val bottom = paddingBottom.toFloat()

        val requiredHeight = bounds.requiredHeight
        if(requiredHeight == null) { // take whole height
            bounds.apply {
                this.top = top
                this.bottom = height.toFloat() - bottom
            }
        } else {
            val parentHeight = MeasureSpec.getMode(heightMeasureSpec)
            val requiredViewHeight = paddingTop + requiredHeight.toInt() + paddingBottom
            if (parentHeight == MeasureSpec.UNSPECIFIED || (parentHeight == MeasureSpec.AT_MOST && requiredViewHeight < height)) {
                bounds.apply {
                    this.top = top
                    this.bottom = top + requiredHeight
                }

                height = requiredViewHeight
            } else { // take the whole height
                bounds.apply {
                    this.top = top
                    this.bottom = height.toFloat() - bottom
                }
            }
        }

        return height
    }

    /**
     * Hook for subclasses to lay out content after bounds are updated.
     */
    protected open fun onMeasured() {}

}
