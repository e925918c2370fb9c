/*
 * A themed view that shows one line of ad text with a close icon. Params hold the text and paint,
 * and bounds, drawer and gestures are each built on it. Gestures call back into this view, which
 * passes each tap to one of its two replaceable lambda properties.
 */
package ee.britebex.android.view.adview

import android.content.Context
import android.util.AttributeSet

import ee.britebex.android.utils.spToPx
import ee.britebex.android.view.ThemeableView
import ee.britebex.android.view.utils.Utils

/**
 * A line of text with a close icon beside it: a tap on the text calls onAdClicked, one on the icon
 * onCloseClicked.
 */
class TextAdView(context: Context, attrs: AttributeSet) : ThemeableView(context, attrs), TextAdViewGestureListener {

    override val params = TextAdViewParams(context).apply {
        textPaint.textSize = context.spToPx(TEXT_SIZE_SP)
        textPaint.typeface = Utils.getTypeface(context)
    }
    override val bounds = TextAdViewBounds(params)
    override val drawer = TextAdViewDrawer(params, bounds)
    override val gestures = TextAdViewGestures(bounds, this)

    var onAdClicked: () -> Unit = {}
    var onCloseClicked: () -> Unit = {}

    /**
     * Kotlin runs this after the properties above, in declaration order, so gestures is already
     * set when the detector is created.
     */
    init {
        initializeGestureDetector()
    }

    /**
     * New text can change the measured size, so layout is requested as well as a redraw.
     */
    fun setText(text: String) {
        params.text = text
        requestLayout()
        invalidate()
    }

    override fun onAdClicked() = onAdClicked.invoke()

    override fun onCloseClicked() = onCloseClicked.invoke()

    companion object {
        private const val TEXT_SIZE_SP = 15f
    }

}
