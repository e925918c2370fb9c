/*
 * Size ratios and density-independent thresholds for drawing the board.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer

object Size {
    const val ICON_SIZE_ANIMATION_BEGIN = 0.8f

    const val INNER_RADIUS = 0.125f
    const val INNER_DIAMETER = 0.25f
    /**
     * OUTER_DIAMETER is one sixth and CELL_SIZE five sixths, so the two add up to 1.
     */
    const val OUTER_DIAMETER = 1f / 6f

    const val CELL_SIZE = 5f / 6f

    const val ICON_SIZE = 0.5f

    const val HINT_SIZE_SP = 18f

    const val MIN_LINE_SCALE_DP = 30f
    const val MIN_NUMBER_SCALE_DP = 17f
    const val MIN_ICON_SCALE_DP = 21f
}
