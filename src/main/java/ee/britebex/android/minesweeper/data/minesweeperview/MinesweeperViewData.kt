/*
 * Stores the minesweeper view's scale as a Context extension property in its own private
 * preferences file, under a key named by a string resource. Reads return 1f until a scale has been
 * saved.
 */
package ee.britebex.android.minesweeper.data.minesweeperview

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import ee.britebex.android.minesweeper.R

var Context.minesweeperViewScale: Float
    get() {
        val key = getMinesweeperViewScaleKey(this)
        val sharedPreferences = getMinesweeperViewPreferences(this)
        return sharedPreferences.getFloat(key, 1f)
    }
    set(value) {
        val key = getMinesweeperViewScaleKey(this)
        val sharedPreferences = getMinesweeperViewPreferences(this)
        // The androidx edit extension applies by default rather than committing, so the write is
        // asynchronous but visible to the next read.
        sharedPreferences.edit {
            putFloat(key, value)
        }
    }

private fun getMinesweeperViewScaleKey(context: Context): String {
    return context.getString(R.string.minesweeper_view_last_scale)
}

private fun getMinesweeperViewPreferences(context: Context): SharedPreferences {
    val dataFileName = context.getString(R.string.minesweeper_view_data_file_key)
    return context.getSharedPreferences(dataFileName, Context.MODE_PRIVATE)
}
