/*
 * Context helpers that read difficulty labels from a string-array resource, save and read an
 * app-last-closed timestamp in a private SharedPreferences file, and build the Room database with
 * its migration chain.
 */
package ee.britebex.android.minesweeper.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.room.Room
import androidx.room.RoomDatabase

import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.data.AppDatabase
import ee.britebex.android.minesweeper.data.MIGRATION_1_2
import ee.britebex.android.minesweeper.data.MIGRATION_2_3
import ee.britebex.android.minesweeper.data.MIGRATION_3_4
import ee.britebex.android.minesweeper.data.MIGRATION_4_5
import ee.britebex.android.minesweeper.data.MIGRATION_5_6

/**
 * Throws ArrayIndexOutOfBoundsException when difficultyIndex is negative or not below the array
 * size; index 0 gives the first label.
 */
fun Context.difficultyName(difficultyIndex: Int): String {
    return difficultyNames[difficultyIndex]
}

/**
 * Takes the last label of the array, so it throws NoSuchElementException if the resource array is
 * empty.
 */
fun Context.mostExtremeDifficultyName(): String {
    return difficultyNames.last()
}

val Context.difficultyNames: Array<String>
    get() = resources.getStringArray(R.array.difficulty_selector_labels)

/**
 * Returns 0 when no close time has been saved yet; otherwise it returns the epoch milliseconds
 * written by resetAppLastClosed.
 */
val Context.appLastClosedTimestamp: Long
    get() = getVariablesSharedPreferences().getLong(getString(R.string.app_last_closed_timestamp), 0)

fun Context.resetAppLastClosed() {
    val preferences = getVariablesSharedPreferences()
    val currentTimestamp = System.currentTimeMillis()

    // apply() updates the in-memory preferences at once and writes to disk in the background.
    with(preferences.edit()) {
        putLong(getString(R.string.app_last_closed_timestamp), currentTimestamp)
        apply()
    }

}

/**
 * Each call builds a new AppDatabase. The migrations let Room upgrade an installed database step
 * by step from schema version 1, 2, 3, 4 or 5, and AUTOMATIC lets Room choose the journal mode
 * that suits the device.
 */
fun Context.appDatabase(): AppDatabase =
    Room.databaseBuilder(this, AppDatabase::class.java, "minesweeper_database")
        .addMigrations(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6
        )
        .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
        .build()

private fun Context.getVariablesFileKey(): String = getString(R.string.variables_file_key)

private fun Context.getVariablesSharedPreferences(): SharedPreferences =
    getSharedPreferences(getVariablesFileKey(), Context.MODE_PRIVATE)
