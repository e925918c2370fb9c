/*
 * Paints the button once per frame. It takes one timestamp and works out whether the button is
 * enabled and active; a button being pressed counts as active. It then draws in layers: the
 * optional native background, the state background, the frame and the content. Each layer picks
 * its colour in order of priority: disabled, then active, then a running fade animation, then
 * idle. The Paint objects belong to ButtonParams and get their colour changed on every draw. While
 * any animation is running, it asks for another frame through invalidate.
 */
package ee.britebex.android.view.button

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.SystemClock

import ee.britebex.android.view.ViewDrawer
import ee.britebex.android.view.utils.getRect

class ButtonDrawer(
    val params: ButtonParams,
    val bounds: ButtonBounds,
    val invalidate: () -> Unit
) : ViewDrawer() {

    override fun draw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()
        // The same time value goes to every layer, so all colours in one frame come from the same
        // point in the animation.
        val args = DrawingArgs(
            time = now,
            isActive = params.isActive || params.isTemporarilyActive,
            isEnabled = params.isEnabled
        )
        if (params.hasBackground) drawNativeBackground(canvas)
        drawBackground(canvas, args)
        drawFrame(canvas, args)
        drawContent(canvas, args)
        // This keeps redrawing frame after frame until every animation reports it has stopped.
        drawAgainIfIsAnimating(now)
    }

    private fun drawAgainIfIsAnimating(time: Long) {
        if (params.animations.isRunning(time)) {
            invalidate()
        }
    }

    private fun drawBackground(
        canvas: Canvas,
        args: DrawingArgs
    ) {
        val backgroundColor = when {
            args.isEnabled -> {
                when {
                    args.isActive -> params.activeBackgroundColor
                    params.animations.isBackgroundAnimating(args.time) -> params.animations.backgroundColor(
                        args.time
                    )

                    else -> return
                }
            }

            else -> params.disabledBackgroundColor
        }
        drawBackground(canvas, backgroundColor)
    }

    private fun drawFrame(
        canvas: Canvas,
        args: DrawingArgs
    ) {
        val backgroundColor = when {
            args.isEnabled -> {
                when {
                    args.isActive -> params.activeBorderColor
                    params.animations.isStrokeAnimating(args.time) -> {
                        when {
                            params.hasBorder -> params.animations.strokeColor(args.time)
                            else -> params.animations.strokeColorWithoutBorder(args.time)
                        }
                    }

                    else -> params.idleBorderColor
                }
            }

            else -> params.disabledBackgroundColor
        }
        drawFrame(canvas, backgroundColor)
    }

    private fun drawContent(
        canvas: Canvas,
        args: DrawingArgs
    ) {
        val backgroundColor = when {
            args.isEnabled -> {
                when {
                    args.isActive -> params.activeContentColor
                    params.animations.isContentAnimating(args.time) -> params.animations.contentColor(
                        args.time
                    )

                    else -> params.idleContentColor
                }
            }

            else -> params.disabledContentColor
        }
        drawContent(canvas, backgroundColor)
    }

    private fun drawNativeBackground(canvas: Canvas) {
        drawBackground(canvas, params.backgroundColor)
    }

    private fun drawFrame(
        canvas: Canvas,
        color: Int
    ) {
        val boundingRect = bounds.withPadding
        val cornerRadius = bounds.cornerRadius
        val borderPaint = params.borderPaint
        // A stroke is centred on its path. Insetting by half the stroke width keeps it inside
        // withPadding. With a 3px stroke, the rectangle shrinks 1.5px per side and the radius
        // drops by 1.5, so the curve stays concentric with the background.
        val borderGap = borderPaint.strokeWidth / 2
        val borderRect = RectF(
            boundingRect.left + borderGap,
            boundingRect.top + borderGap,
            boundingRect.right - borderGap,
            boundingRect.bottom - borderGap
        )

        val borderRadius = cornerRadius - borderGap

        borderPaint.color = color

        canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint)
    }

    private fun drawContent(
        canvas: Canvas,
        color: Int
    ) {
        // Text and icon share contentPaint, so both take the same colour.
        drawText(canvas, color)
        drawIcon(canvas, color)
    }

    private fun drawText(
        canvas: Canvas,
        color: Int
    ) {
        params.text
            ?.also { text ->
                bounds.textStartOffset?.also { offset ->
                    val textPaint = params.contentPaint
                    textPaint.color = color
                    canvas.drawText(text, offset.x, offset.y, textPaint)
                }
            }
    }

    private fun drawIcon(
        canvas: Canvas,
        color: Int
    ) {
        params.icon?.also { icon ->
            bounds.iconBounds?.also { iconBounds ->
                val iconPaint = params.contentPaint
                iconPaint.color = color

                // The bounds are recomputed on every draw, so changes to size, text or icon are
                // picked up.
                icon.bounds = iconBounds.getRect()
                // MULTIPLY tints the icon with the content colour. This changes the Drawable's own
                // state.
                icon.setColorFilter(iconPaint.color, PorterDuff.Mode.MULTIPLY)
                icon.draw(canvas)
            }
        }
    }

    private fun drawBackground(
        canvas: Canvas,
        color: Int
    ) {
        val boundingRect = bounds.withPadding
        val cornerRadius = bounds.cornerRadius
        val backgroundPaint = params.backgroundPaint
        backgroundPaint.color = color
        canvas.drawRoundRect(boundingRect, cornerRadius, cornerRadius, backgroundPaint)
    }

    /**
     * Carries the values worked out once per draw into each layer method.
     */
    class DrawingArgs(
        val time: Long,
        val isActive: Boolean,
        val isEnabled: Boolean
    )

}
