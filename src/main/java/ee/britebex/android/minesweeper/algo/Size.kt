/*
 * Grid width and height, whose point range spans 0 until width by 0 until height.
 */
package ee.britebex.android.minesweeper.algo

data class Size(
    val width: Int,
    val height: Int
) {
    fun randomPoint(): Point {
        return pointRange.random()
    }

    val pointRange: PointRange get() = PointRange(
        xRange = 0 until width,
        yRange = 0 until height
    )
}
