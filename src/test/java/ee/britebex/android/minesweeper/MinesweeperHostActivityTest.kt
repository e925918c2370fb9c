package ee.britebex.android.minesweeper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import ee.britebex.android.data.themeselection.saveThemeName
import ee.britebex.android.data.themeselection.savedThemeName
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.data.selection.getSelectedDifficulty
import ee.britebex.android.minesweeper.data.settings.getAnimationSpeedSetting
import ee.britebex.android.minesweeper.data.settings.getVibrationIntensitySetting
import ee.britebex.android.minesweeper.data.settings.isDefaultActionFlag
import ee.britebex.android.minesweeper.data.settings.isEasyFlaggingEnabled
import ee.britebex.android.minesweeper.data.settings.isVibrationEnabled
import ee.britebex.android.minesweeper.data.settings.loadBooleanSetting
import ee.britebex.android.minesweeper.data.settings.loadIntSetting
import ee.britebex.android.minesweeper.data.times.MinesweeperTime
import ee.britebex.android.minesweeper.data.unfinished.setUnfinishedMinesweeper
import ee.britebex.android.minesweeper.data.unfinished.unfinishedMinesweeper
import ee.britebex.android.minesweeper.game.MinesweeperState
import ee.britebex.android.minesweeper.utils.appDatabase
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.getAllThemes
import ee.britebex.android.view.button.ButtonParams
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.loadingview.LoadingView
import ee.britebex.android.view.slider.Slider
import ee.britebex.android.view.swipeselector.SwipeSelectorView
import ee.britebex.android.view.switchview.SwitchParams
import ee.britebex.android.view.themeselector.ThemeSelector2
import ee.britebex.android.view.themeselector.ThemeSelector2Bounds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

/**
 * Each test starts the app as the program joins it, from MinesweeperHostActivity, and works it
 * through touches and back presses.
 */
@RunWith(RobolectricTestRunner::class)
class MinesweeperHostActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: MinesweeperHostActivity

    private fun start() {
        host = Robolectric.buildActivity(MinesweeperHostActivity::class.java).setup().get()
        settle()
    }

    /**
     * Runs fades and lets background threads post their results to the main thread. Robolectric
     * draws no frames, so each step draws the screen, as the display would.
     */
    private fun settle(steps: Int = 20) = repeat(steps) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        host.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    }

    private fun <T : View> view(id: Int): T = host.findViewById(id)

    private fun shown(id: Int) = host.findViewById<View>(id)?.isShown == true

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** Down at the first point, moves, up at the last, 10 ms apart, then settles. */
    private fun View.gesture(vararg points: Pair<Float, Float>) {
        val downTime = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10L, action, x, y, 0))
        }
        settle()
    }

    private fun View.tap(x: Float = width / 2f, y: Float = height / 2f) = gesture(x to y, x to y)

    private fun tap(id: Int) = view<View>(id).tap()

    /** Drags a slider's knob (one radius from the ends at 0 and 1) far past the chosen end. */
    private fun Slider.dragTo(end: Float) {
        val radius = height / 2f
        val knobX = radius + value * (width - height)
        val target = if (end > 0f) width * 2f else -width.toFloat()
        gesture(knobX to radius, knobX + 10f to radius, target to radius, target to radius)
    }

    private fun params(view: View): Any =
        view.javaClass.getDeclaredMethod("getParams").apply { isAccessible = true }.invoke(view)!!

    private fun isOn(id: Int): Boolean = when (val params = params(view(id))) {
        is SwitchParams -> params.isStateActive
        else -> (params as ButtonParams).isActive
    }

    @Test
    fun mainMenuShowsInTheSavedTheme() {
        val theme = getAllThemes(app)[2]
        app.saveThemeName(theme.name)

        start()

        assertTrue(shown(R.id.main_start_game_button))
        assertFalse(shown(R.id.back_button))
        assertEquals(theme, view<ThemeableButton>(R.id.main_start_game_button).theme)
        assertEquals(theme.getColor(17), (view<View>(R.id.activity_native).background as ColorDrawable).color)
        assertEquals(theme.getColor(17), host.window.statusBarColor)
    }

    @Test
    fun screensOpenFromTheirButtonsAndBackReturnsToTheMenuThenExits() {
        start()
        val screens = listOf(
            R.id.settings_button to R.id.settings_heading,
            R.id.shop_button to R.id.shop_heading,
            R.id.leaderboard_button to R.id.leaderboard_activity_title
        )
        for ((button, heading) in screens) {
            tap(button)
            assertTrue(shown(heading))
            assertFalse(shown(R.id.main_start_game_button))
            assertTrue(shown(R.id.back_button))

            host.onBackPressed()
            settle()
            assertTrue(shown(R.id.main_start_game_button))
            assertFalse(host.isFinishing)
        }

        // The on-screen back button leaves a screen the same way
        tap(R.id.shop_button)
        tap(R.id.back_button)
        assertTrue(shown(R.id.main_start_game_button))

        host.onBackPressed()
        assertTrue(host.isFinishing)
    }

    @Test
    fun eachSettingSavesItsValueAndShowsItWhenSettingsReopen() {
        start()
        tap(R.id.settings_button)

        tap(R.id.flag_toggle_switch)
        tap(R.id.flag_button)
        tap(R.id.easy_flagging_switch)
        tap(R.id.vibration_switch)
        view<Slider>(R.id.long_click_delay_slider).dragTo(1f)
        view<Slider>(R.id.animation_speed_slider).dragTo(0f)
        view<Slider>(R.id.vibration_intensity_slider).dragTo(1f)

        assertFalse(app.loadBooleanSetting(R.string.settings_is_flag_toggle))
        assertTrue(app.isDefaultActionFlag())
        assertTrue(app.isEasyFlaggingEnabled())
        assertFalse(app.isVibrationEnabled())
        assertEquals(app.resources.getInteger(R.integer.max_long_click_delay), app.loadIntSetting(R.string.settings_long_click_delay))
        assertEquals(0f, app.getAnimationSpeedSetting())
        assertEquals(app.resources.getInteger(R.integer.max_vibration_intensity), app.getVibrationIntensitySetting())

        host.onBackPressed()
        settle()
        tap(R.id.settings_button)

        assertFalse(isOn(R.id.flag_toggle_switch))
        assertTrue(isOn(R.id.flag_button))
        assertFalse(isOn(R.id.mine_button))
        assertTrue(isOn(R.id.easy_flagging_switch))
        assertFalse(isOn(R.id.vibration_switch))
        assertEquals(1f, view<Slider>(R.id.long_click_delay_slider).value)
        assertEquals(0f, view<Slider>(R.id.animation_speed_slider).value)
        assertEquals(1f, view<Slider>(R.id.vibration_intensity_slider).value)
    }

    @Test
    fun shopListsBothProductsWithPricesAndAFailedPurchaseBuysNothing() {
        start()
        tap(R.id.shop_button)

        val rows = view<ViewGroup>(R.id.shop_linear_layout).let { layout ->
            (0 until layout.childCount).map { layout.getChildAt(it) }
        }.drop(1) // the heading
        assertEquals(listOf("Remove ads", "AMOLED themes"), rows.map { it.findViewById<TextView>(R.id.shop_item_name).text.toString() })
        val buyText = app.getString(R.string.shop_buy_button_format, "0.99 €")
        assertEquals(listOf(buyText, buyText), rows.map { it.findViewById<ThemeableButton>(R.id.shop_item_button).text })

        val buyButton = rows[0].findViewById<ThemeableButton>(R.id.shop_item_button)
        buyButton.tap()

        // The stand-in store takes no payment: the row gets its button back, and nothing is bought
        assertTrue(buyButton.isShown)
        assertFalse(rows[0].findViewById<LoadingView>(R.id.shop_item_loading).isShown)
        assertEquals(emptyList<Any>(), BillingClient.newBuilder(app).build().queryPurchases(BillingClient.SkuType.INAPP).purchasesList)
        // A failed payment is no missing product, so no prompt is shown for it
        assertFalse(shown(R.id.prompt_view))
    }

    @Test
    fun leaderboardListsTheSelectedDifficultysTimesFastestFirstOrSaysThereAreNone() {
        val difficulty = getSelectedDifficulty(app)
        thread {
            app.appDatabase().apply {
                for (duration in listOf(30_000L, 5_000L, 65_000L)) minesweeperTimeDao().insert(MinesweeperTime(null, difficulty, duration, 1_000L))
            }.close()
        }.join()
        start()
        tap(R.id.leaderboard_button)

        val list = view<ListView>(R.id.leaderboard_activity_list_view)
        val times = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.leaderboard_element_time).text.toString() }
        assertEquals(listOf("5S", "30S", "1M 5S"), times)
        assertFalse(shown(R.id.leaderboard_no_times_text))

        // The next difficulty has no times
        val selector = view<SwipeSelectorView>(R.id.leaderboard_difficulty_selector)
        val y = selector.height / 2f
        val w = selector.width.toFloat()
        selector.gesture(w * 0.75f to y, w * 0.6f to y, w * 0.35f to y, w * 0.25f to y)
        settle()

        assertEquals(difficulty + 1, selector.selection)
        assertTrue(shown(R.id.leaderboard_no_times_text))
        assertFalse(shown(R.id.leaderboard_activity_list_view))
    }

    @Test
    fun infoPromptOpensAndClosesByItsButtonOrBack() {
        start()

        tap(R.id.info_button)
        assertTrue(shown(R.id.info_prompt_app_name))
        assertEquals(app.getString(R.string.app_version_format, "1.2.4"), text(R.id.info_prompt_app_version))
        tap(R.id.info_prompt_button_close)
        assertFalse(shown(R.id.prompt_view))

        tap(R.id.info_button)
        host.onBackPressed()
        settle()
        assertFalse(shown(R.id.prompt_view))
        assertFalse(host.isFinishing)
        assertTrue(shown(R.id.main_start_game_button))
    }

    @Test
    fun choosingAThemeSavesItAndRecoloursTheScreen() {
        start()
        val selector = view<ThemeSelector2>(R.id.theme_selector)
        val bounds = ThemeSelector2::class.java.getDeclaredField("bounds")
            .apply { isAccessible = true }.get(selector) as ThemeSelector2Bounds
        val chosen: Theme = getAllThemes(app).first { it.name != app.savedThemeName }

        val icon = bounds.getIconHighlightBounds()
        selector.tap(icon.centerX(), icon.centerY())
        val option = bounds.themeOptionBoundsAtIndex(getAllThemes(app).indexOf(chosen))!!
        selector.tap(option.centerX(), option.centerY())
        // The change animates on its own thread for 600 ms
        repeat(100) { if (app.savedThemeName != chosen.name) settle(1) }

        assertEquals(chosen.name, app.savedThemeName)
        assertEquals(chosen, view<ThemeableButton>(R.id.main_start_game_button).theme)
        assertEquals(chosen.getColor(17), (view<View>(R.id.activity_native).background as ColorDrawable).color)
    }

    @Test
    fun newGameOverASavedGameAsksFirstAndCancelKeepsTheSave() {
        val difficulty = getSelectedDifficulty(app)
        app.setUnfinishedMinesweeper(
            difficulty,
            MinesweeperState(listOf(listOf(0, 0)), hashSetOf(Point(0, 0)), mutableListOf(), 1f, PointF(), 5_000L)
        )
        start()
        assertTrue(shown(R.id.main_resume_game_button))

        tap(R.id.main_start_game_button)
        assertEquals(app.getString(R.string.prompt_message_progress_lost), text(R.id.prompt_message))

        tap(R.id.prompt_negative_button)
        assertFalse(shown(R.id.prompt_view))
        assertTrue(shown(R.id.main_start_game_button))
        assertNotNull(app.unfinishedMinesweeper(difficulty))
    }
}
