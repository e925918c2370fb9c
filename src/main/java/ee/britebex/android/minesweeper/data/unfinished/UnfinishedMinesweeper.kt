/*
 * Stores at most one unfinished game per difficulty in a private SharedPreferences file named by a
 * string resource, keyed by the difficulty number as text. The setter serialises the state with
 * asString, the reader parses it back with MinesweeperState.fromString, and the remover deletes
 * the key. Writes go through apply, so they reach disk asynchronously.
 */
package ee.britebex.android.minesweeper.data.unfinished

import android.content.Context
import android.content.SharedPreferences
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.game.MinesweeperState

fun Context.unfinishedMinesweeper(difficultyInt: Int): MinesweeperState? {
    val sharedPreferences = getUnfinishedMinesweeperPreferences()
    val difficultyKey = difficultyInt.toString()

    // Yields null when the key is absent, when parsing returns null, or when the parsed state
    // fails isValid. For example, difficulty 2 reads key "2".
    return sharedPreferences.getString(difficultyKey, null)?.let {unfinishedMinesweeper ->
        val minesweeperState = MinesweeperState.fromString(unfinishedMinesweeper)

        minesweeperState?.takeIf {
            it.isValid()
        }
    }
}

fun Context.removeUnfinishedMinesweeper(difficultyInt: Int) {
    val sharedPreferences = getUnfinishedMinesweeperPreferences()
    val difficultyKey = difficultyInt.toString()

    with(sharedPreferences.edit()) {
        remove(difficultyKey)
        apply()
    }
}

fun Context.setUnfinishedMinesweeper(difficultyInt: Int, state: MinesweeperState) {
    val sharedPreferences = getUnfinishedMinesweeperPreferences()

    val difficultyKey = difficultyInt.toString()
    val achievedTimeString = state.asString()

    with(sharedPreferences.edit()) {
        putString(difficultyKey, achievedTimeString)
        apply()
    }
}

private fun Context.getUnfinishedMinesweeperPreferences() : SharedPreferences {
    val sharedPreferencesFileKey = getString(R.string.unfinished_minesweeper_file_key)

    return getSharedPreferences(sharedPreferencesFileKey, Context.MODE_PRIVATE)
}
