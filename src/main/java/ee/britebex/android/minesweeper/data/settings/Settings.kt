/*
 * Stores user settings in their own private SharedPreferences file, keyed by the text of string
 * resources. Each generic load and set pair handles one value type: int, boolean or float. The
 * named accessors bind each setting to its key and its fallback. Animation speed falls back to 1,
 * vibration intensity to an integer resource, vibration to enabled, and the flag-default and
 * easy-flagging options to disabled.
 */
package ee.britebex.android.minesweeper.data.settings

import android.content.Context
import android.content.SharedPreferences

import ee.britebex.android.minesweeper.R

/**
 * The default comes back only when the key is absent. If a value of another type is stored under
 * the same key, SharedPreferences throws ClassCastException.
 */
fun Context.loadIntSetting(settingId: Int, defaultValue: Int = 0): Int {
    val settingsSharedPreferences = this.getSettingsSharedPreferences()
    val key = getString(settingId)

    return settingsSharedPreferences.getInt(key, defaultValue)
}

fun Context.setIntSetting(settingId: Int, value: Int) {
    val settingsSharedPreferences = this.getSettingsSharedPreferences()
    val key = getString(settingId)

    // apply() changes the in-memory copy immediately and persists asynchronously, so a write
    // failure is never reported to the caller.
    with(settingsSharedPreferences.edit()) {
        putInt(key, value)
        apply()
    }
}

/**
 * Unlike the int and float loaders, the boolean loader falls back to true when no default is
 * passed.
 */
fun Context.loadBooleanSetting(settingId: Int, defaultValue: Boolean = true): Boolean {
    val settingsSharedPreferences = this.getSettingsSharedPreferences()
    val key = getString(settingId)

    return settingsSharedPreferences.getBoolean(key, defaultValue)
}

fun Context.setBooleanSetting(settingId: Int, value: Boolean) {
    val settingsSharedPreferences = this.getSettingsSharedPreferences()
    val key = getString(settingId)

    with(settingsSharedPreferences.edit()) {
        putBoolean(key, value)
        apply()
    }
}

fun Context.loadFloatSetting(settingId: Int, defaultValue: Float = 0f): Float {
    val settingsSharedPreferences = this.getSettingsSharedPreferences()
    val key = getString(settingId)

    return settingsSharedPreferences.getFloat(key, defaultValue)
}

fun Context.setFloatSetting(settingId: Int, value: Float) {
    val settingsSharedPreferences = this.getSettingsSharedPreferences()
    val key = getString(settingId)

    with(settingsSharedPreferences.edit()) {
        putFloat(key, value)
        apply()
    }
}

fun Context.getAnimationSpeedSetting(): Float {
    return this.loadFloatSetting(R.string.settings_animation_speed, 1f)
}

fun Context.setAnimationSpeedSetting(value: Float) {
    this.setFloatSetting(R.string.settings_animation_speed, value)
}

/**
 * The fallback is read from resources on every call, so users who never saved a value follow any
 * change to that resource.
 */
fun Context.getVibrationIntensitySetting(): Int {
    return this.loadIntSetting(
        R.string.settings_vibration_intensity,
        resources.getInteger(R.integer.default_vibration_intensity)
    )
}

fun Context.setVibrationIntensitySetting(value: Int) {
    this.setIntSetting(R.string.settings_vibration_intensity, value)
}

/**
 * This setting passes an explicit false, so the default action stays unset until the user turns it
 * on.
 */
fun Context.isDefaultActionFlag(): Boolean {
    return this.loadBooleanSetting(R.string.settings_is_default_action_flag, false)
}

fun Context.setDefaultActionFlag(value: Boolean) {
    this.setBooleanSetting(R.string.settings_is_default_action_flag, value)
}

fun Context.isVibrationEnabled(): Boolean {
    // No default is given here, so the loader's true applies and vibration is on until explicitly
    // disabled.
    return this.loadBooleanSetting(R.string.settings_is_vibration_enabled)
}

fun Context.setVibrationEnabled(value: Boolean) {
    this.setBooleanSetting(R.string.settings_is_vibration_enabled, value)
}

fun Context.isEasyFlaggingEnabled(): Boolean {
    return this.loadBooleanSetting(R.string.settings_is_easy_flagging, false)
}

fun Context.setEasyFlaggingEnabled(value: Boolean) {
    this.setBooleanSetting(R.string.settings_is_easy_flagging, value)
}

/**
 * The file is opened on every call, and its name comes from a resource separate from the selector
 * file's key.
 */
private fun Context.getSettingsSharedPreferences(): SharedPreferences {
    val key = getString(R.string.settings_file_key)

    return getSharedPreferences(key, Context.MODE_PRIVATE)
}
