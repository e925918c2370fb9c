/*
 * Keeps a first-launch marker and a launch count as Context extensions over one private
 * SharedPreferences file; the getters read with defaults of false and 0, and the writers save
 * through apply.
 */
package ee.britebex.android.data.init

import android.content.Context

import ee.britebex.android.minesweeper.R

val Context.hasAppBeenOpened: Boolean
    get() = getFirstInitPreferences().getBoolean(getString(R.string.first_init_key), false)

fun Context.setAppHasBeenOpened() {
    val sharedPreferences = getFirstInitPreferences()
    with(sharedPreferences.edit()) {
        putBoolean(getString(R.string.first_init_key), true)
        apply()
    }
}

/**
 * Read, increment, write: with no stored value the count reads 0, so the first call stores 1.
 */
fun Context.increaseAppInitializedCount() {
    val sharedPreferences = getFirstInitPreferences()
    val key = getString(R.string.init_count)
    val currentValue = appInitializedCount
    val newValue = currentValue + 1

    with(sharedPreferences.edit()) {
        putInt(key, newValue)
        apply()
    }
}

val Context.appInitializedCount: Int
    get() = getFirstInitPreferences().getInt(getString(R.string.init_count), 0)

private fun Context.getFirstInitPreferences() =
    getSharedPreferences(getString(R.string.first_init_file_key), Context.MODE_PRIVATE)
