/*
 * Extension functions that turn game, ad, text-ad and purchase events into analytics events, each
 * building a Bundle of parameters and handing it over with an event name. Activity extensions look
 * up event names and parameter keys in string resources, then pass them to the Activity's
 * logAnalyticsEvent. FirebaseAnalytics extensions use hard-coded names and call logEvent directly,
 * so they need no Activity. The four location wrappers resolve a label and pass it to logAdShown,
 * so all of them share one event name and one parameter key, and no state is kept between calls.
 */
package ee.britebex.android.minesweeper.utils

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.data.ad.TextAd
import ee.britebex.android.ui.activity.Activity

/**
 * Records both the chosen difficulty and whether the game was started from the main menu, so one
 * event covers both kinds of start; the flag goes in as a Bundle boolean, not a string.
 */
fun Activity.logNewGameStart(difficulty: String, isFromMainMenu: Boolean) {
    val bundle = Bundle()

    val difficultyParam = getString(R.string.analytic_param_difficulty)
    val fromMainMenuParam = getString(R.string.analytic_param_from_main_menu)
    val newGameEvent = getString(R.string.analytic_log_new_game_started)

    bundle.putString(difficultyParam, difficulty)
    bundle.putBoolean(fromMainMenuParam, isFromMainMenu)

    logAnalyticsEvent(newGameEvent, bundle)
}

fun Activity.logResumeGame(difficulty: String) {
    val bundle = Bundle()

    val difficultyParam = getString(R.string.analytic_param_difficulty)
    val resumedEvent = getString(R.string.analytic_log_game_resumed)

    bundle.putString(difficultyParam, difficulty)

    logAnalyticsEvent(resumedEvent, bundle)
}

/**
 * Sends the caller's location string under the key from analytic_param_when; the wrappers below
 * pass resource labels, but any string given here is sent unchanged.
 */
fun Activity.logAdShown(location: String) {
    val bundle = Bundle()

    val positionParam = getString(R.string.analytic_param_when)
    val shownEvent = getString(R.string.analytic_log_ad_shown)

    bundle.putString(positionParam, location)

    logAnalyticsEvent(shownEvent, bundle)
}

/**
 * Each wrapper only resolves a fixed label and delegates, so editing a label resource changes the
 * value seen in analytics without touching this code.
 */
fun Activity.logAdShownBeforeGame() {
    val beforeGame = getString(R.string.analytic_before_game)
    logAdShown(beforeGame)
}

fun Activity.logAdShownBeforeLeaderboard() {
    val beforeLeaderboard = getString(R.string.analytic_before_leaderboard)
    logAdShown(beforeLeaderboard)
}

fun Activity.logAdShownAfterLeaderboard() {
    val afterLeaderboard = getString(R.string.analytic_after_leaderboard)
    logAdShown(afterLeaderboard)
}

fun Activity.logAdShownAfterGameLost() {
    val afterGameLost = getString(R.string.analytic_after_game_lost)
    logAdShown(afterGameLost)
}

/**
 * Sends the ad's id and how many times it had been shown at the moment of the click; the closed
 * event below uses the same two keys, so both events can be matched by id.
 */
fun Activity.logTextAdClicked(textAd: TextAd) {
    val bundle = Bundle()

    val textAdIdParam = getString(R.string.analytic_param_text_ad_id)
    val textAdCountParam = getString(R.string.analytic_param_text_ad_show_count)
    val textAdClickedEvent = getString(R.string.analytic_log_text_ad_clicked)

    bundle.run {
        putString(textAdIdParam, textAd.id)
        putInt(textAdCountParam, textAd.shownCount)
    }

    logAnalyticsEvent(textAdClickedEvent, bundle)
}

fun Activity.logTextAdClosed(textAd: TextAd) {
    val bundle = Bundle()

    val textAdIdParam = getString(R.string.analytic_param_text_ad_id)
    val textAdCountParam = getString(R.string.analytic_param_text_ad_show_count)
    val textAdClosedEvent = getString(R.string.analytic_log_text_ad_closed)

    bundle.run {
        putString(textAdIdParam, textAd.id)
        putInt(textAdCountParam, textAd.shownCount)
    }

    logAnalyticsEvent(textAdClosedEvent, bundle)
}

fun Activity.logPauseGame(difficulty: String) {
    val bundle = Bundle()

    val difficultyParam = getString(R.string.analytic_param_difficulty)
    val pausedEvent = getString(R.string.analytic_log_game_paused)

    bundle.putString(difficultyParam, difficulty)

    logAnalyticsEvent(pausedEvent, bundle)
}

/**
 * duration is stored as a Long under the shared duration key; nothing here converts it, so its
 * unit is whatever the caller measured.
 */
fun Activity.logEndGame(difficulty: String, duration: Long) {
    val bundle = Bundle()

    val difficultyParam = getString(R.string.analytic_param_difficulty)
    val durationParam = getString(R.string.analytic_param_duration)
    val endEvent = getString(R.string.analytic_log_game_ended)

    bundle.putString(difficultyParam, difficulty)
    bundle.putLong(durationParam, duration)

    logAnalyticsEvent(endEvent, bundle)
}

fun Activity.logGameLost(difficulty: String, duration: Long) {
    val bundle = Bundle()

    val difficultyParam = getString(R.string.analytic_param_difficulty)
    val durationParam = getString(R.string.analytic_param_duration)
    val gameLostEvent = getString(R.string.analytic_log_game_lost)

    bundle.putString(difficultyParam, difficulty)
    bundle.putLong(durationParam, duration)

    logAnalyticsEvent(gameLostEvent, bundle)
}

/**
 * The Bundle stays empty, so the event carries only its name.
 */
fun Activity.logAdSkipped() {
    val bundle = Bundle()

    val adSkippedEvent = getString(R.string.analytic_log_ad_skipped)

    logAnalyticsEvent(adSkippedEvent, bundle)
}

fun Activity.logBuyClicked(skuId: String) {
    val bundle = Bundle()

    val skuParam = getString(R.string.analytic_param_sku_id)
    val buyClickedEvent = getString(R.string.analytic_log_buy_clicked)

    bundle.putString(skuParam, skuId)

    logAnalyticsEvent(buyClickedEvent, bundle)
}

fun Activity.logBought(skuId: String) {
    val bundle = Bundle()

    val skuParam = getString(R.string.analytic_param_sku_id)
    val boughtEvent = getString(R.string.analytic_log_bought)

    bundle.putString(skuParam, skuId)

    logAnalyticsEvent(boughtEvent, bundle)
}

/**
 * Unlike the Activity helpers, this and the other FirebaseAnalytics helpers use literal event and
 * parameter names rather than string resources, so they can be called wherever an analytics
 * instance is at hand.
 */
fun FirebaseAnalytics.logExtremeGenerated(durationMs: Long) {
    val bundle = Bundle()
    bundle.putLong("duration_ms", durationMs)

    logEvent("generated_extreme", bundle)
}

fun FirebaseAnalytics.logWasFirstClickInSafeArea(value: Boolean) {

    val bundle = Bundle()
    bundle.putBoolean("was_safe_area", value)

    logEvent("first_click", bundle)

}

/**
 * Stores durationMs under the literal key duration_ms and logs through the Activity's
 * logAnalyticsEvent rather than calling FirebaseAnalytics directly.
 */
fun Activity.logExtremeEnded(durationMs: Long) {
    val bundle = Bundle()
    bundle.putLong("duration_ms", durationMs)

    logAnalyticsEvent("extreme_lost", bundle)
}

fun Activity.logExtremeLost(durationMs: Long) {
    val bundle = Bundle()
    bundle.putLong("duration_ms", durationMs)

    logAnalyticsEvent("extreme_lost", bundle)
}

/**
 * Passes an empty Bundle, so only the event name is recorded.
 */
fun FirebaseAnalytics.logHandlerFailedToCreate() {
    logEvent("handlerFailedToCreate", Bundle())
}
