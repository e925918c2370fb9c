/*
 * Pairs a modified click point with its rotation and minefield info.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.Point

class ModificationInfo(
    val modifiedClickPoint: Point,
    val rotation: Rotation,
    val info: MinefieldInfo,
)
