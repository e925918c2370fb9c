/*
 * Holds the results passed between the minefield choosing steps, and the four rotations that each
 * step tries in enum order.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.Point

data class ModificationInfo(
    val modifiedClickPoint: Point,
    val rotation: Rotation,
    val info: MinefieldInfo
)

data class ModificationResult(
    val modifiedClickPoint: Point,
    val modifiedMinefield: HashSet<Point>,
    val id: Long? = null
)

/**
 * 0 rotated90 rotated180 rotated270
 */
enum class Rotation {
    None, Rotated90, Rotated180, Rotated270
}
