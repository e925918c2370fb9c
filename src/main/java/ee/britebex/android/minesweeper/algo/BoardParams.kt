/*
 * Board dimensions plus mine count; a 9×9 board gives a cellCount of 81.
 */
package ee.britebex.android.minesweeper.algo

data class BoardParams(val size: Size, val mineCount: Int) {
    val pointRange: PointRange get() = size.pointRange

    val cellCount: Int
        get() = size.width * size.height
}
