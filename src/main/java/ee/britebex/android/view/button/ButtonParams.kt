/*
 * Holds the configuration and live state that the drawer, bounds and gestures all share. Colours
 * are read from fixed theme slots on every access, so a theme change shows on the next draw
 * without any cached values. The three Paint objects are created once and then changed by the
 * drawer. obtainAttributes fills the fields from XML, and the gesture handler updates the state
 * flags and the fade animation.
 */
package ee.britebex.android.view.button

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import ee.britebex.android.minesweeper.R
import ee.britebex.android.theme.Theme
import ee.britebex.android.utils.dpToPx
import ee.britebex.android.utils.spToPx
import ee.britebex.android.view.ViewParams
import ee.britebex.android.view.utils.Utils
import ee.britebex.android.view.utils.copy
import ee.britebex.android.view.utils.withTransparency

class ButtonParams(context: Context) : ViewParams(context) {

    // The animations keep their own theme reference, so it is updated together with ours
    override var theme: Theme
        get() = super.theme
        set(value) {
            super.theme = value
            animations.theme = value
        }

    var text: String? = null
    var icon: Drawable? = null
    var hasBorder = true
    var isSwitch = false
    var hasBackground = false
    var isActive = false
    var isSensitive = false
    /**
     * This is set only while a press is in progress. The drawer treats it the same as isActive.
     */
    var isTemporarilyActive = false
    var lastTouched = 0L
    var listener: View.OnClickListener? = null
    var isEnabled: Boolean = true

    val idleContentColor: Int
        get() = theme.getColor(0)

    val activeContentColor: Int
        get() = theme.getColor(3)

    val disabledContentColor: Int
        get() = theme.getColor(5)

    /**
     * Without a border, this returns the active border colour passed through withTransparency(0f).
     * That is the same end value as ButtonAnimation.strokeColorWithoutBorder, so the fade and the
     * idle frame agree.
     */
    val idleBorderColor
        get() = if (hasBorder) {
            theme.getColor(8)
        }
        else {
            activeBorderColor.withTransparency(0f)
        }

    val activeBorderColor: Int
        get() = theme.getColor(10)

    val activeBackgroundColor: Int
        get() = theme.getColor(10)

    val disabledBackgroundColor: Int
        get() = theme.getColor(11)

    val backgroundColor: Int
        get() = theme.getColor(17)

    val borderPaint = getInitialBorderPaint()

    val backgroundPaint = getInitialBackgroundPaint()

    val contentPaint = getInitialContentPaint()

    /**
     * Created with the theme the object was built with. Later changes arrive through the theme
     * setter.
     */
    val animations = ButtonAnimation(theme)

    fun obtainAttributes(attrs: AttributeSet) {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ButtonView,
            0,
            0
        ).apply {
            // The numeric indices are positions in the R.styleable.ButtonView array, and each one
            // maps to the field it sets here. The finally block returns the TypedArray even if one
            // of the reads throws.
            try {
                icon = getDrawable(0)?.copy()
                text = getString(1)
                hasBorder = getBoolean(3, true)
                isSwitch = getBoolean(5, false)
                // The default is 15sp converted to pixels. getDimensionPixelSize returns whole
                // pixels.
                contentPaint.textSize =
                    getDimensionPixelSize(6, context.spToPx(DEFAULT_TEXT_SIZE).toInt()).toFloat()
                hasBackground = getBoolean(2, false)
                isSensitive = getBoolean(4, false)
            }
            finally {
                recycle()
            }
        }
    }

    fun updateLastTouched() {
        lastTouched = SystemClock.uptimeMillis()
    }

    fun setIconById(resourceId: Int) {
        // newDrawable().mutate() gives the icon its own state. The colour filter set in
        // ButtonDrawer.drawIcon then does not affect other users of the same resource.
        icon = context.getDrawable(resourceId)?.constantState?.newDrawable()?.mutate()
    }

    private fun getInitialBorderPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // One dp converted to pixels for this device.
            strokeWidth = dpToPx(context, STROKE_WIDTH_DP)
        }
    }

    private fun getInitialBackgroundPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    private fun getInitialContentPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = Utils.getTypeface(context)
        }
    }

    companion object {
        private const val STROKE_WIDTH_DP = 1f
        private const val DEFAULT_TEXT_SIZE = 15f
    }

}
