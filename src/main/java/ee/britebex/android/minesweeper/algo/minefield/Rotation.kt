/*
 * Four orientations; opposite swaps LEFT and RIGHT, while SAME and AROUND are their own.
 */
package ee.britebex.android.minesweeper.algo.minefield

enum class Rotation {
    SAME, LEFT, AROUND, RIGHT;

    val opposite: Rotation
        get() {
            return when (this) {
                SAME -> this
                LEFT -> RIGHT
                AROUND -> AROUND
                RIGHT -> LEFT
            }
        }
}
