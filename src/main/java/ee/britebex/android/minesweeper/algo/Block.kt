package ee.britebex.android.minesweeper.algo

/**
 * Negative codes mark special cell states; zero and above mean open cells.
 */
object Block {
    // Negative values:
    const val CLOSED = -1
    const val FLAG = -2
    const val MINE = -3

    // Non-negative values:
    const val OPEN = 0
}
