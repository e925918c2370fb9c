/*
 * Draws a theme selector made of a round palette button and, when expanded, a pill-shaped panel of
 * theme option circles onto a Canvas, one frame per draw call. Each frame first lets
 * ThemeSelector2Animations update, then draws the panel (clipped background, option circles,
 * outline stroke), then the button (highlight disc, tinted icon, outline ring). Geometry comes
 * from ThemeSelector2Bounds, and colours and selection come from ThemeSelector2Params, shared with
 * the gesture handler. While any animation runs, draw keeps calling invalidate, and it asks for
 * one extra frame after the animations stop.
 */
package ee.britebex.android.view.themeselector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import ee.britebex.android.minesweeper.R
import ee.britebex.android.utils.dpToPx
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.decreasedBy
import ee.britebex.android.view.utils.getCenterPointF
import ee.britebex.android.view.utils.getSize
import ee.britebex.android.view.utils.minus
import ee.britebex.android.view.utils.mergeColor
import ee.britebex.android.view.utils.withTransparency

import kotlin.math.min

class ThemeSelector2Drawer(
    private val params: ThemeSelector2Params,
    private val bounds: ThemeSelector2Bounds,
    private val animations: ThemeSelector2Animations,
    private val context: Context,
    private val invalidate: () -> Unit
) {
    /**
     * Remembers whether the previous frame was animating. This yields exactly one extra invalidate
     * after animations end, so their final state gets drawn.
     */
    private var hasFinishedAnimating = false

    /**
     * The non-null assertion throws during construction if getDrawable returns null.
     */
    private val icon: Drawable = context.getDrawable(R.drawable.baseline_palette_24)!!

    fun draw(canvas: Canvas) {
        // Runs before any animation or params value is read in this frame.
        animations.updateParams()

        // The panel is also drawn while the expansion animation runs after isExpanded is cleared,
        // so collapsing stays visible.
        if (params.isExpanded || animations.expansion.isRunning) {
            drawExpansion(canvas)
        }

        drawButton(canvas)

        // Trace: animating gives flag true and invalidate. The first idle frame sets the flag
        // false and invalidates once more. The next idle frame stops requesting redraws.
        if (animations.isAnimating || hasFinishedAnimating) {
            hasFinishedAnimating = animations.isAnimating
            invalidate()
        }
    }

    private fun drawButton(canvas: Canvas) {
        val activeness = animations.button.activeness

        // Drawing order sets the stacking: the icon sits over the highlight disc, and the frame
        // ring goes on top.
        drawHighlight(canvas, activeness)
        drawIcon(canvas, activeness)
        drawFrame(canvas)
    }

    private val iconActiveColor get() = params.theme.getColor(3)
    private val iconDefaultColor get() = params.theme.getColor(0)

    /**
     * activeness is the blend factor that mergeColor uses between the default and active icon
     * colours.
     */
    private fun iconColor(activeness: Float): Int =
        iconDefaultColor.mergeColor(iconActiveColor, activeness)

    private fun drawIcon(canvas: Canvas, activeness: Float) {
        icon.bounds = bounds.getIconBounds().getRect()
        // MULTIPLY scales the icon's own pixels by the chosen colour.
        icon.setColorFilter(iconColor(activeness), PorterDuff.Mode.MULTIPLY)
        icon.draw(canvas)
    }

    private val highlightActiveColorBase get() = params.theme.getColor(10)
    private fun highlightActiveColor(activeness: Float): Int =
        highlightActiveColorBase.withTransparency(activeness)

    private fun drawHighlight(canvas: Canvas, activeness: Float) {
        drawCircle(canvas, bounds.getIconHighlightBounds(), highlightActiveColor(activeness))
    }

    private fun drawFrame(canvas: Canvas) {
        // The ring exists only while the frame animation runs and disappears once it finishes.
        if (!animations.buttonFrame.isAnimating)
            return

        val activeness = animations.buttonFrame.activeness
        drawCircleFrame(
            canvas,
            bounds.getIconHighlightBounds(),
            highlightActiveColor(activeness)
        )
    }

    private val expansionBackgroundColor get() = params.theme.getColor(17)
    private val expansionStrokeColor get() = params.theme.getColor(8)

    private fun drawExpansion(canvas: Canvas) {
        val expansionBounds = drawExpansionBackground(canvas)
        drawThemeChoices(canvas)
        drawExpansionStroke(canvas, expansionBounds)
    }

    private fun drawExpansionStroke(
        canvas: Canvas,
        expansionBounds: RectF
    ) {
        val strokeWidth = dpToPx(params.context, 1f)
        // A stroke is centred on its path, so shrinking the size by the stroke width and centring
        // it in expansionBounds keeps the outline inside the panel.
        val decreased = expansionBounds.getSize().minus(strokeWidth)
        // Half the shorter side gives fully rounded ends. Example: a 200×48 panel becomes a
        // 24-pixel radius minus half a stroke.
        val radius = decreased.width.coerceAtMost(decreased.height) / 2f
        val frameBounds = expansionBounds.centerRectF(decreased)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.color = expansionStrokeColor
        paint.strokeWidth = strokeWidth
        canvas.drawRoundRect(frameBounds, radius, radius, paint)
    }

    private fun drawExpansionBackground(canvas: Canvas): RectF {
        val rect: RectF
        // The clip is never restored in this method. It stays on the canvas for the theme choices
        // and stroke drawn afterwards.
        if (animations.expansion.isRunning) {
            val multiplier = animations.expansion.multiplier
            canvas.clipPath(bounds.clipPath(multiplier))
            rect = bounds.expansionBounds(multiplier)
        } else {
            canvas.clipPath(bounds.getClipPath())
            rect = bounds.expansionBounds
        }

        val rectF = RectF(rect)
        // Half the shorter side makes the ends semicircular at every animated size.
        val radius = rect.width().coerceAtMost(rect.height()) / 2f

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = expansionBackgroundColor
        canvas.drawRoundRect(rectF, radius, radius, paint)

        // Returned so the stroke outlines the same animated rectangle, not the full-size one.
        return rect
    }

    private fun drawThemeChoices(canvas: Canvas) {
        params.themeChoice.forEachIndexed { index, _ ->
            drawSingleThemeOption(index, canvas)
        }
    }

    private fun drawSingleThemeOption(index: Int, canvas: Canvas) {
        if (animations.isThemeOptionAnimationRunning(index)) {
            drawAnimatedThemeOption(index, canvas)
        } else {
            drawRawThemeOption(index, canvas)
        }

    }

    private fun drawRawThemeOption(index: Int, canvas: Canvas) {
        // Options whose bounds are null are skipped, and nothing is drawn for them.
        val bounds = bounds.themeOptionBoundsAtIndex(index) ?: return
        val theme = params.themeChoice[index]

        val isActive = params.activeThemeIndex == index

        val background = theme.getColor(17)
        val highlight = theme.getColor(10)

        // Active: a highlight disc at the outer radius with the background disc over it, leaving a
        // highlight ring. Inactive: the background disc with a small highlight dot at the inner
        // radius.
        if (isActive) {
            drawCircle(canvas, bounds, this.bounds.themeOptionOuterRadius, highlight)
        }
        drawCircle(canvas, bounds, this.bounds.themeOptionMiddleRadius, background)
        if (!isActive) {
            drawCircle(canvas, bounds, this.bounds.themeOptionInnerRadius, highlight)
        }
    }

    private fun drawAnimatedThemeOption(index: Int, canvas: Canvas) {
        bounds.themeOptionBoundsAtIndex(index) ?: return
        if (animations.isThemeExpanding(index)) {
            drawExpandingTheme(index, canvas)
        } else {
            drawCollapsingTheme(index, canvas)
        }
    }

    private fun drawExpandingTheme(index: Int, canvas: Canvas) {
        // Progress 0–0.5 shrinks the background disc from the middle radius to zero. Example: 0.25
        // gives a factor of 0.5. Progress 0.5–1 moves the highlight radius from outer to inner, so
        // 0.75 lands halfway.
        val progress = animations.themeExpand.progress
        if (progress < 0.5f) {
            drawBackgroundTop(index, 1f - (progress / 0.5f), canvas)
        } else {
            drawHighlightTop(index, (progress - 0.5f) / 0.5f, canvas)
        }
    }

    private fun drawCollapsingTheme(index: Int, canvas: Canvas) {
        // The reverse path: the first half moves the highlight radius from inner back to outer,
        // and the second half grows the background disc from zero to the middle radius.
        val progress = animations.themeCollapse.progress
        if (progress < 0.5f) {
            drawHighlightTop(index, 1f - (progress / 0.5f), canvas)
        } else {
            drawBackgroundTop(index, (progress - 0.5f) / 0.5f, canvas)
        }
    }

    private fun drawHighlightTop(index: Int, progress: Float, canvas: Canvas) {
        val bounds = bounds.themeOptionBoundsAtIndex(index) ?: return
        val theme = params.themeChoice[index]
        val background = theme.getColor(17)
        val highlight = theme.getColor(10)

        drawCircle(canvas, bounds, this.bounds.themeOptionMiddleRadius, background)

        // At progress 0 the radius equals the outer radius, and at progress 1 it equals the inner
        // radius.
        val deltaRadius =
            this.bounds.themeOptionInnerRadius - this.bounds.themeOptionOuterRadius
        drawCircle(
            canvas,
            bounds,
            this.bounds.themeOptionOuterRadius + deltaRadius * progress,
            highlight
        )
    }

    private fun drawBackgroundTop(index: Int, progress: Float, canvas: Canvas) {
        val bounds = bounds.themeOptionBoundsAtIndex(index) ?: return
        val theme = params.themeChoice[index]
        val background = theme.getColor(17)
        val highlight = theme.getColor(10)

        drawCircle(canvas, bounds, this.bounds.themeOptionOuterRadius, highlight)
        // The background disc scales linearly from zero at progress 0 to the middle radius at
        // progress 1.
        drawCircle(
            canvas,
            bounds,
            this.bounds.themeOptionMiddleRadius * progress,
            background
        )
    }

    private fun drawCircle(canvas: Canvas, bounds: RectF, color: Int) {
        // Fits the largest circle into the rectangle, centred on it.
        val radius = min(bounds.width(), bounds.height()) / 2
        drawCircle(canvas, bounds, radius, color)
    }

    private fun drawCircle(canvas: Canvas, bounds: RectF, radius: Float, color: Int) {
        val center = PointF(bounds.centerX(), bounds.centerY())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        canvas.drawCircle(center.x, center.y, radius, paint)
    }

    private fun drawCircleFrame(canvas: Canvas, bounds: RectF, color: Int) {
        val strokeWidth = dpToPx(params.context, 1f)
        val rect = bounds.decreasedBy(strokeWidth / 2)
        val radius = min(rect.width(), rect.height()) / 2
        val center = rect.getCenterPointF()

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.color = color
        canvas.drawCircle(center.x, center.y, radius, paint)
    }

    /**
     * Coordinates are truncated toward zero, so 10.7 becomes 10. This can shift the icon by under
     * a pixel.
     */
    private fun RectF.getRect(): Rect = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

}
