/*
 * Works out the button's geometry on top of ViewBounds, which is itself measured as a rectangle
 * here. The height comes from a fixed reference word, so it does not change with the label. The
 * width comes from the actual text. Text and icon positions depend on each other: with an icon,
 * the text start moves right by half of (iconWidth + 5), and the icon sits to the left of that
 * shifted start. With no usable text, the icon is centred instead.
 */
package ee.britebex.android.view.button

import android.graphics.PointF
import android.graphics.RectF
import android.util.SizeF

import ee.britebex.android.view.ViewBounds
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.getRect
import ee.britebex.android.view.utils.getSize

class ButtonBounds(private val params: ButtonParams) : ViewBounds() {

    override val requiredHeight: Float?
        get() = textBoundsAtCenter(DEFAULT_TEXT).height()

    /**
     * This is null when there is no text, so only the base class decides the width then.
     */
    override val requiredWidth: Float?
        get() = params.text?.let { text ->
            val bounds = textBoundsAtCenter(text)
            return bounds.width()
        }

    /**
     * Half the shorter side of the padded rectangle gives a pill shape. For example, 200×60 gives
     * a radius of 30.
     */
    val cornerRadius: Float
        get() {
            val bounds = withPadding
            val smallestDimension = minDimensionIn(bounds)
            return smallestDimension / 2
        }

    /**
     * This measures the unpadded bounds and divides by 4/3, which gives three quarters of the
     * shorter side. A height of 60 gives 45.
     */
    val iconWidth: Float
        get() {
            val smallestDimension = minDimensionIn(this)
            return smallestDimension / BUTTON_ICON_RATIO
        }

    val iconBounds: RectF?
        get() = params.icon?.let {
            val iconWidth = iconWidth
            val textOffset = textStartOffset
            if (textOffset != null) {
                val textXStart = textOffset.x
                // The gap between icon and text is a third of the icon width. With an icon width
                // of 45 and a text x of 100, the icon runs from 40 to 85. In a 60-tall button it
                // spans 7.5 to 52.5 vertically.
                val leftSpace = iconWidth / 3
                val right = textXStart - leftSpace
                val left = right - iconWidth
                val totalHeight = height()
                val leftoverHeight = totalHeight - iconWidth
                val halfLeftoverHeight = leftoverHeight / 2
                val top = halfLeftoverHeight
                val bottom = top + iconWidth
                RectF(left, top, right, bottom)
            }
            else {
                centerRectF(SizeF(iconWidth, iconWidth))
            }

        }

    /**
     * Blank or null text returns null. drawText then draws nothing, and iconBounds centres the
     * icon.
     */
    val textStartOffset: PointF?
        get() {
            val text = params.text
            return when {
                text == null -> {
                    null
                }

                text.isBlank() -> {
                    null
                }

                else -> {
                    // The y value comes from the reference word's bottom, so the baseline stays
                    // the same whatever the label holds. The x value comes from the real text.
                    val defaultTextBounds = textBoundsAtCenter(DEFAULT_TEXT)
                    val textBounds = textBoundsAtCenter(text)
                    PointF(textBounds.left, defaultTextBounds.bottom).also {
                        if (params.icon != null) {
                            val iconWidth = iconWidth
                            // With an icon width of 45, x moves right by 25.
                            it.x += (iconWidth + 5) / 2
                        }
                    }
                }
            }
        }

    private fun minDimensionIn(bounds: RectF): Float {
        val size = bounds.getSize()
        return size.width.coerceAtMost(size.height)
    }

    /**
     * Paint.getTextBounds fills the rectangle relative to the text origin. That box is then passed
     * through centerRectF to place it within these bounds.
     */
    private fun textBoundsAtCenter(text: String): RectF {
        val textBounds = getRect()
        params.contentPaint.getTextBounds(text, 0, text.length, textBounds)
        return centerRectF(RectF(textBounds))
    }

    companion object {
        /**
         * This is a reference word used only to measure a steady text height and baseline.
         */
        private const val DEFAULT_TEXT = "Tere"
        private const val BUTTON_ICON_RATIO = 4f / 3f
    }
}
