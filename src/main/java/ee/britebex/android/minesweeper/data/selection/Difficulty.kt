package ee.britebex.android.minesweeper.data.selection

import android.content.Context

import ee.britebex.android.minesweeper.game.GameParams

fun getAllDifficulties() = arrayOf(
    GameParams(0, 12, 22, 12),
    GameParams(1, 7, 10, 10),
    GameParams(2, 12, 22, 40),
    GameParams(3, 18, 32, 100),
    GameParams(4, 27, 48, 0.17f),
    GameParams(5, 18, 32, 150)
)

/**
 * The stored index is used directly, so it must stay within getAllDifficulties(); a missing preference
 * gives 0.
 */
fun globalGameParams(context: Context): GameParams = getAllDifficulties()[getSelectedDifficulty(context)]
