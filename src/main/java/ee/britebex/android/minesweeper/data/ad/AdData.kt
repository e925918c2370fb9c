/*
 * Keeps ad-pacing state in one private SharedPreferences file: when an ad was last shown, how many
 * have been shown, a skipped flag and a shown-before-game flag. isTimeToShowAd reads the stored
 * timestamp and compares the time since then with a break length taken from resources. Getters
 * fall back to resource defaults when a key is missing, except wasAdShownBeforeGame, which falls
 * back to false. Setters use apply(), so the new value can be read back at once while the disk
 * write happens later.
 */
package ee.britebex.android.minesweeper.data.ad

import android.content.Context
import android.content.SharedPreferences
import ee.britebex.android.minesweeper.R

/**
 * 1000 * 60 = 60000 milliseconds per minute.
 */
private const val MILLISECONDS_IN_MINUTE = 1000L * 60

/**
 * The Int minutes times the Long constant gives a Long, so the product does not overflow Int. If
 * the resource held 5, an ad is due only once more than 300000 ms have passed since the stored
 * timestamp.
 */
fun isTimeToShowAd(context: Context): Boolean {
    return System.currentTimeMillis() - getAdLastShownTimestamp(context) >
            context.resources.getInteger(R.integer.ad_break_minutes) * MILLISECONDS_IN_MINUTE
}

fun getAdLastShownTimestamp(context: Context): Long {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_last_shown)
    return sharedPreferences.getLong(key, context.resources.getInteger(R.integer.ad_last_shown_default).toLong())
}

/**
 * Stamps the current wall-clock time, which the next isTimeToShowAd call measures from.
 */
fun updateAdLastShownTimestamp(context: Context) {
    updateAdLastShownTimestamp(System.currentTimeMillis(), context)
}

fun updateAdLastShownTimestamp(timestamp: Long, context: Context) {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_last_shown)
    val editor = sharedPreferences.edit()
    editor.putLong(key, timestamp)
    editor.apply()
}

fun getAdShownCount(context: Context): Int {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_shown_count)
    return sharedPreferences.getInt(key, context.resources.getInteger(R.integer.ad_shown_count_default))
}

/**
 * Reads the count with the same default as getAdShownCount, so the first call stores that default
 * plus one.
 */
fun increaseAdShownCount(context: Context) {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_shown_count)
    val currentCount = sharedPreferences.getInt(key, context.resources.getInteger(R.integer.ad_shown_count_default))

    val editor = sharedPreferences.edit()
    editor.putInt(key, currentCount + 1)
    editor.apply()
}

fun isAdSkipped(context: Context): Boolean {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_is_skipped)
    return sharedPreferences.getBoolean(key, context.resources.getBoolean(R.bool.ad_is_skipped_default))
}

fun setAdSkipped(isSkipped: Boolean, context: Context) {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_is_skipped)
    val editor = sharedPreferences.edit()
    editor.putBoolean(key, isSkipped)
    editor.apply()
}

fun setAdShownBeforeGame(isAdShownBeforeGame: Boolean, context: Context) {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_shown_before_game)
    val editor = sharedPreferences.edit()
    editor.putBoolean(key, isAdShownBeforeGame)
    editor.apply()
}

/**
 * Unlike the other flags, this default is the literal false, not a resource.
 */
fun wasAdShownBeforeGame(context: Context): Boolean {
    val sharedPreferences = getAdSharedPreferences(context)
    val key = context.getString(R.string.ad_shown_before_game)
    return sharedPreferences.getBoolean(key, false)
}

/**
 * Every function in this file reads and writes this one file, named by a string resource.
 */
private fun getAdSharedPreferences(context: Context): SharedPreferences {
    val dataFileName = context.getString(R.string.ad_data_file_key)
    return context.getSharedPreferences(dataFileName, Context.MODE_PRIVATE)
}
