/*
 * Lists a cell's four corners clockwise from top left and gives each one's turn from TOP_RIGHT as
 * degrees, radians, sine and cosine.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.corner

import kotlin.math.PI

enum class Corner {
    TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT;

    val degrees: Float
        get() = when (this) {
            TOP_LEFT -> 270f
            TOP_RIGHT -> 0f
            BOTTOM_RIGHT -> 90f
            BOTTOM_LEFT -> 180f
        }

    val radians: Float
        get() = when (this) {
            TOP_LEFT -> (PI * 3 / 2).toFloat()
            TOP_RIGHT -> 0f
            BOTTOM_RIGHT -> (PI / 2).toFloat()
            BOTTOM_LEFT -> PI.toFloat()
        }

    /**
     * These equal the sine and cosine of radians exactly, so CornerShape can rotate by quarter
     * turns without trigonometry; with y growing downward, BOTTOM_RIGHT's 90° turns TOP_RIGHT
     * clockwise.
     */
    val sin: Float
        get() = when (this) {
            TOP_LEFT -> -1f
            TOP_RIGHT -> 0f
            BOTTOM_RIGHT -> 1f
            BOTTOM_LEFT -> 0f
        }

    val cos: Float
        get() = when (this) {
            TOP_LEFT -> 0f
            TOP_RIGHT -> 1f
            BOTTOM_RIGHT -> 0f
            BOTTOM_LEFT -> -1f
        }
}
