/*
 * Holds the switch state and picks each layer's color from it. isStateActive is the toggled state,
 * isTemporarilyActive is the pressed state, and isEnabled overrides both for the background and
 * text. The color getters check a disabled state, then a running animation, then the pressed or on
 * state, so an animation outranks the static colors until it ends. The paints are created once
 * here, and the drawer mutates them.
 */
package ee.britebex.android.view.switchview

import android.content.Context
import android.graphics.Paint
import ee.britebex.android.theme.Theme
import ee.britebex.android.utils.dpToPx
import ee.britebex.android.view.ViewParams
import ee.britebex.android.view.utils.Utils

class SwitchParams(context: Context) : ViewParams(context) {

    companion object {
        private const val STROKE_WIDTH_DP = 1F
        private const val ON_TEXT = "ON"
        private const val OFF_TEXT = "OFF"
    }

    var isStateActive = false

    var isTemporarilyActive = false
    var onSwitch: ((Boolean) -> Unit)? = null

    val borderPaint = getInitialBorderPaint()
    val backgroundPaint = getInitialBackgroundPaint()
    val textPaint = getInitialTextPaint()
    /**
     * The animations are built with the theme at construction, and the theme setter below keeps
     * them in sync afterwards.
     */
    val animations = SwitchAnimations(theme)

    var isEnabled = true

    override var theme: Theme
        get() = super.theme
        set(value) {
            super.theme = value
            // The new theme is forwarded so the animators resolve their color indices against it.
            animations.theme = value
        }

    val text: String
        get() = if (isStateActive) ON_TEXT else OFF_TEXT

    /**
     * Null tells the drawer to skip the stroke, which happens while the switch is on or pressed.
     * isEnabled is not checked here, and a running fade wins even when the state is off.
     */
    fun strokeColor(currentTime: Long): Int? {
        return when {
            animations.isStrokeAnimating(currentTime) -> animations.strokeColor(currentTime)
            isStateActive || isTemporarilyActive -> null
            else -> getInactiveStrokeColor()
        }
    }

    /**
     * Null skips the background. A disabled switch still gets a background color whether it is on
     * or off.
     */
    fun backgroundColor(currentTime: Long): Int? = when {
        !isEnabled -> getDisabledBackgroundColor()
        animations.isBackgroundAnimating(currentTime) -> animations.backgroundColor(currentTime)
        isTemporarilyActive -> getActiveBackgroundColor()
        isStateActive -> getActiveBackgroundColor()
        else -> null
    }

    /**
     * This never returns null, so the text is always drawn. For example, when disabled, color 5 is
     * used even during a fade.
     */
    fun textColor(currentTime: Long): Int = when {
        !isEnabled -> getDisabledTextColor()
        animations.isTextAnimating(currentTime) -> animations.textColor(currentTime)
        isTemporarilyActive -> getActiveTextColor()
        isStateActive -> getActiveTextColor()
        else -> getInactiveTextColor()
    }

    private fun getInitialBorderPaint(): Paint {
        val borderWidth = dpToPx(context, STROKE_WIDTH_DP)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderWidth
        return paint
    }

    private fun getInitialBackgroundPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        return paint
    }

    private fun getInitialTextPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = Utils.getTypeface(context)
        return paint
    }

    /**
     * These getters read theme colors by index. The indices match those used in
     * SwitchAnimations.fadeOut, so a fade ends on the static inactive colors.
     */
    private fun getInactiveStrokeColor() = theme.getColor(8)
    private fun getActiveBackgroundColor() = theme.getColor(10)
    private fun getDisabledBackgroundColor() = theme.getColor(11)
    private fun getInactiveTextColor() = theme.getColor(0)
    private fun getActiveTextColor() = theme.getColor(3)
    private fun getDisabledTextColor() = theme.getColor(5)
}
