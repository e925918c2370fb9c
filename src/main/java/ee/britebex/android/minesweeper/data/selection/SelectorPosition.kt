/*
 * Keeps the index of the chosen difficulty in a private SharedPreferences file named by a string
 * resource. The difficulty wrappers pass the difficulty key's resource id to the generic load and
 * save helpers, and both helpers open the same file on every call.
 */
package ee.britebex.android.minesweeper.data.selection

import android.content.Context
import android.content.SharedPreferences

import ee.britebex.android.minesweeper.R

/**
 * Falls back to 0 when nothing has been saved yet, selecting the first entry of getAllDifficulties().
 */
fun getSelectedDifficulty(context: Context): Int {
    return context.loadSelectorPosition(R.string.selector_difficulty)
}

fun saveSelectedDifficulty(context: Context, selectionIndex: Int) {
    context.saveSelectorPosition(R.string.selector_difficulty, selectionIndex)
}

/**
 * The key is the resolved text of the resource, not its id, so ids whose strings have the same
 * text share one stored value.
 */
fun Context.loadSelectorPosition(selectorId: Int): Int {
    val selectorSharedPreferences = this.getSelectorSharedPreferences()
    val key = getString(selectorId)

    return selectorSharedPreferences.getInt(key, 0)
}

fun Context.saveSelectorPosition(selectorId: Int, position: Int) {
    val selectorSharedPreferences = this.getSelectorSharedPreferences()
    val key = getString(selectorId)

    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // load right after a save already returns the new position.
    with(selectorSharedPreferences.edit()) {
        putInt(key, position)
        apply()
    }
}

private fun Context.getSelectorSharedPreferences(): SharedPreferences {
    val key = getString(R.string.selector_file_key)

    return getSharedPreferences(key, Context.MODE_PRIVATE)
}
