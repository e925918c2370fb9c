/*
 * Builds a settings screen that loads each stored preference into a switch, a slider or a pair of
 * buttons, and writes changes back as the user makes them. onCreate wires everything in a fixed
 * order. It looks up the views first, because every later step reads the lateinit fields. It then
 * sizes the trailing space, registers views for theming, and loads each setting and attaches its
 * listener. The delay and vibration sliders hold a fraction of a min-to-max span read from
 * resources, converted by two helper functions; animation speed stores the slider value directly.
 */
package ee.britebex.android.minesweeper.ui.activity

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Space
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.data.settings.getAnimationSpeedSetting
import ee.britebex.android.minesweeper.data.settings.getVibrationIntensitySetting
import ee.britebex.android.minesweeper.data.settings.isDefaultActionFlag
import ee.britebex.android.minesweeper.data.settings.isEasyFlaggingEnabled
import ee.britebex.android.minesweeper.data.settings.isVibrationEnabled
import ee.britebex.android.minesweeper.data.settings.loadBooleanSetting
import ee.britebex.android.minesweeper.data.settings.loadIntSetting
import ee.britebex.android.minesweeper.data.settings.setAnimationSpeedSetting
import ee.britebex.android.minesweeper.data.settings.setBooleanSetting
import ee.britebex.android.minesweeper.data.settings.setDefaultActionFlag
import ee.britebex.android.minesweeper.data.settings.setEasyFlaggingEnabled
import ee.britebex.android.minesweeper.data.settings.setIntSetting
import ee.britebex.android.minesweeper.data.settings.setVibrationEnabled
import ee.britebex.android.theme.Theme
import ee.britebex.android.ui.activity.ActivityArgs
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.scrollview.StoppableScrollView
import ee.britebex.android.view.slider.Slider
import ee.britebex.android.view.switchview.ThemeableSwitch
import ee.britebex.android.view.text.TextView
import kotlin.concurrent.thread

/**
 * Keeps the args and theme it receives and passes them to the main menu screen when the user goes
 * back.
 */
class SettingsActivity(args: ActivityArgs, theme: Theme): ee.britebex.android.ui.activity.Activity(args, theme) {

    /**
     * Blank view after the last setting; its height is set once in setupScrollSpace.
     */
    private lateinit var scrollSpace: Space
    /**
     * Each of the three sliders turns this view's scrolling off when its knob is grabbed and back
     * on when it is released.
     */
    private lateinit var scrollView: StoppableScrollView
    private lateinit var title: TextView
    private lateinit var flagToggleText: TextView
    private lateinit var flagToggleDescription: TextView
    private lateinit var flagToggleSwitch: ThemeableSwitch
    private lateinit var longClickDelayText: TextView
    private lateinit var longClickDelayDescription: TextView
    private lateinit var longClickDelayWarning: TextView
    private lateinit var longClickDelaySlider: Slider
    private lateinit var delayMinText: TextView
    private lateinit var delayMaxText: TextView
    private lateinit var defaultActionText: TextView
    private lateinit var defaultActionDescription: TextView
    private lateinit var mineButton: ThemeableButton
    private lateinit var flagButton: ThemeableButton
    private lateinit var easyFlaggingText: TextView
    private lateinit var easyFlaggingDescription: TextView
    private lateinit var easyFlaggingSwitch: ThemeableSwitch
    private lateinit var animationSpeedText: TextView
    private lateinit var animationSpeedDescription: TextView
    private lateinit var animationSpeedSlider: Slider
    private lateinit var animationSpeedMinText: TextView
    private lateinit var animationSpeedMaxText: TextView
    private lateinit var vibrationText: TextView
    private lateinit var vibrationSwitch: ThemeableSwitch
    private lateinit var vibrationIntensityText: TextView
    private lateinit var vibrationIntensityDescription: TextView
    private lateinit var vibrationIntensitySlider: Slider
    private lateinit var vibrationIntensityMinText: TextView
    private lateinit var vibrationIntensityMaxText: TextView

    override val isExitable: Boolean = false

    override val activityLayoutId: Int = R.layout.settings

    /**
     * findViews must run before any other step, since reading a lateinit field before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        findViews()
        setupScrollSpace()
        addItsThemeables()
        setupFlagToggleSwitch()
        setupDelaySlider()
        setupDefaultAction()
        setupEasyFlagging()
        setupAnimationSpeedSlider()
        setupVibrationToggle()
        setupVibrationIntensitySlider()
    }

    /**
     * Back always leads to a new main menu screen built with this screen's args and theme.
     */
    override fun onBackPressed() {
        navigateTo(MainMenuActivity(activityArgs, theme))
    }

    private fun findViews() {
        scrollSpace = findViewById(R.id.settings_scroll_space)
        scrollView = findViewById(R.id.settings_scrollview)
        title = findViewById(R.id.settings_heading)
        flagToggleText = findViewById(R.id.flag_toggle_text)
        flagToggleDescription = findViewById(R.id.flag_toggle_description)
        flagToggleSwitch = findViewById(R.id.flag_toggle_switch)
        longClickDelayText = findViewById(R.id.long_click_delay_text)
        longClickDelayDescription = findViewById(R.id.long_click_delay_description)
        longClickDelayWarning = findViewById(R.id.long_click_delay_warning)
        longClickDelaySlider = findViewById(R.id.long_click_delay_slider)
        delayMinText = findViewById(R.id.min_delay_text)
        delayMaxText = findViewById(R.id.max_delay_text)
        defaultActionText = findViewById(R.id.default_action_text)
        defaultActionDescription = findViewById(R.id.default_action_description)
        mineButton = findViewById(R.id.mine_button)
        flagButton = findViewById(R.id.flag_button)
        easyFlaggingText = findViewById(R.id.easy_flagging_text)
        easyFlaggingDescription = findViewById(R.id.easy_flagging_description)
        easyFlaggingSwitch = findViewById(R.id.easy_flagging_switch)
        animationSpeedText = findViewById(R.id.animation_speed_text)
        animationSpeedDescription = findViewById(R.id.animation_speed_description)
        animationSpeedSlider = findViewById(R.id.animation_speed_slider)
        animationSpeedMinText = findViewById(R.id.min_animation_speed_text)
        animationSpeedMaxText = findViewById(R.id.max_animation_speed_text)
        vibrationText = findViewById(R.id.vibration_name)
        vibrationSwitch = findViewById(R.id.vibration_switch)
        vibrationIntensityText = findViewById(R.id.vibration_intensity_text)
        vibrationIntensityDescription = findViewById(R.id.vibration_intensity_description)
        vibrationIntensitySlider = findViewById(R.id.vibration_intensity_slider)
        vibrationIntensityMinText = findViewById(R.id.min_vibration_intensity_text)
        vibrationIntensityMaxText = findViewById(R.id.max_vibration_intensity_text)
    }

    /**
     * Registers every looked-up view except the space and the scroll view; a view added to
     * findViews is only themed if it is also listed here.
     */
    private fun addItsThemeables() {
        addThemeables(
            title,
            flagToggleText,
            flagToggleDescription,
            flagToggleSwitch,
            longClickDelayText,
            longClickDelayDescription,
            longClickDelayWarning,
            longClickDelaySlider,
            delayMinText,
            delayMaxText,
            defaultActionText,
            defaultActionDescription,
            mineButton,
            flagButton,
            easyFlaggingText,
            easyFlaggingDescription,
            easyFlaggingSwitch,
            animationSpeedText,
            animationSpeedDescription,
            animationSpeedSlider,
            animationSpeedMinText,
            animationSpeedMaxText,
            vibrationText,
            vibrationSwitch,
            vibrationIntensityText,
            vibrationIntensityDescription,
            vibrationIntensitySlider,
            vibrationIntensityMinText,
            vibrationIntensityMaxText,
        )
    }

    // Extra space at the end of the list, a quarter of the screen height
    private fun setupScrollSpace() {
        // The result is truncated by toInt, so a root height of 1001 gives 250.25 and then 250.
        val spaceHeight = (rootView.height * 0.25).toInt()
        val layoutParams = scrollSpace.layoutParams
        layoutParams.height = spaceHeight
        scrollSpace.layoutParams = layoutParams
    }

    private fun setupFlagToggleSwitch() {
        // The switch is set to the stored state before its listener is attached, so the listener
        // is not yet present when that initial state is applied.
        val isFlagToggle = context.loadBooleanSetting(R.string.settings_is_flag_toggle)
        flagToggleSwitch.setStateActive(isFlagToggle)
        flagToggleSwitch.setOnSwitch { isActive ->
            context.setBooleanSetting(R.string.settings_is_flag_toggle, isActive)
        }
    }

    private fun setupDelaySlider() {
        // The bounds come from integer resources and are used both for the labels and for
        // converting between slider fraction and milliseconds.
        val minDelay = context.resources.getInteger(R.integer.min_long_click_delay)
        val maxDelay = context.resources.getInteger(R.integer.max_long_click_delay)
        val millisecondsText = context.getString(R.string.settings_milliseconds_unit)
        delayMinText.text = "$minDelay $millisecondsText"
        delayMaxText.text = "$maxDelay $millisecondsText"
        val loadedDelay = context.loadIntSetting(R.string.settings_long_click_delay)
        // Converts the stored delay to a fraction, e.g. min 100, max 1100 and stored 350 give (350
        // - 100) / 1000 = 0.25.
        val sliderStartValue = sliderValueFromRealValue(loadedDelay, minDelay, maxDelay)
        longClickDelaySlider.value = sliderStartValue
        // Disabling scrolling while the knob is held lets a drag move the knob instead of the
        // list.
        longClickDelaySlider.setOnKnobGrabbed {
            scrollView.scrollingEnabled = false
        }
        // The delay is saved only on release, so positions passed during the drag are never
        // written.
        longClickDelaySlider.setOnKnobReleased {
            scrollView.scrollingEnabled = true
            val sliderValue = longClickDelaySlider.value
            // toInt truncates, so a fraction of 0.2499 with min 100 and max 1100 gives 249.9, then
            // 249, and stores 349.
            val realValue = realValueFromSlider(sliderValue, minDelay, maxDelay)
            context.setIntSetting(R.string.settings_long_click_delay, realValue)
        }
    }

    private fun setupEasyFlagging() {
        easyFlaggingSwitch.setStateActive(context.isEasyFlaggingEnabled())
        easyFlaggingSwitch.setOnSwitch { isActive ->
            context.setEasyFlaggingEnabled(isActive)
        }
    }

    private fun setupAnimationSpeedSlider() {
        // Animation speed is stored as the raw slider value with no min/max mapping, unlike the
        // other two sliders.
        animationSpeedSlider.value = context.getAnimationSpeedSetting()
        animationSpeedSlider.setOnKnobGrabbed {
            scrollView.scrollingEnabled = false
        }
        animationSpeedSlider.setOnKnobReleased {
            scrollView.scrollingEnabled = true
            context.setAnimationSpeedSetting(animationSpeedSlider.value)
        }
    }

    /**
     * The two buttons work as a pair: each click saves the choice and sets both buttons, so
     * exactly one shows as active.
     */
    private fun setupDefaultAction() {
        mineButton.setOnClickListener {
            context.setDefaultActionFlag(false)
            mineButton.setActive(true)
            flagButton.setActive(false)
        }
        flagButton.setOnClickListener {
            context.setDefaultActionFlag(true)
            mineButton.setActive(false)
            flagButton.setActive(true)
        }
        // Applies the stored choice after the listeners are attached; false selects the mine
        // button and true selects the flag button.
        if (context.isDefaultActionFlag()) {
            mineButton.setActive(false)
            flagButton.setActive(true)
        } else {
            mineButton.setActive(true)
            flagButton.setActive(false)
        }
    }

    private fun setupVibrationToggle() {
        vibrationSwitch.setStateActive(context.isVibrationEnabled())
        vibrationSwitch.setOnSwitch { isActive ->
            context.setVibrationEnabled(isActive)
        }
    }

    /**
     * Uses the same fraction mapping as the delay slider. The bounds are labelled in milliseconds
     * because the chosen value is also used as a vibration length.
     */
    private fun setupVibrationIntensitySlider() {
        val minIntensity = context.resources.getInteger(R.integer.min_vibration_intensity)
        val maxIntensity = context.resources.getInteger(R.integer.max_vibration_intensity)
        val millisecondsText = context.getString(R.string.settings_milliseconds_unit)
        vibrationIntensityMinText.text = "$minIntensity $millisecondsText"
        vibrationIntensityMaxText.text = "$maxIntensity $millisecondsText"
        // Loads the value through getVibrationIntensitySetting but saves it through setIntSetting
        // with the settings_vibration_intensity key.
        val loadedIntensity = context.getVibrationIntensitySetting()
        val sliderStartValue = sliderValueFromRealValue(loadedIntensity, minIntensity, maxIntensity)
        vibrationIntensitySlider.value = sliderStartValue
        vibrationIntensitySlider.setOnKnobGrabbed {
            scrollView.scrollingEnabled = false
        }
        vibrationIntensitySlider.setOnKnobReleased {
            scrollView.scrollingEnabled = true
            val sliderValue = vibrationIntensitySlider.value
            val realValue = realValueFromSlider(sliderValue, minIntensity, maxIntensity)
            context.setIntSetting(R.string.settings_vibration_intensity, realValue)
            // After saving, the phone vibrates once for the chosen number of milliseconds so the
            // user can feel the new setting.
            vibrate(realValue.toLong())
        }
    }

    /**
     * thread starts a new thread at once and returns it, so the caller does not wait for the
     * vibrator service call.
     */
    private fun vibrate(deltaMilliseconds: Long) = thread {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // From API 26 a one-shot VibrationEffect at default amplitude is used; older versions call
        // the long-duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            v.vibrate(VibrationEffect.createOneShot(deltaMilliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        else
            v.vibrate(deltaMilliseconds)
    }

    /**
     * Linear map from fraction to range: 0 gives min and 1 gives max. For example, 0.5 with min
     * 100 and max 1100 gives 500 + 100 = 600.
     */
    private fun realValueFromSlider(sliderValue: Float, minRealValue: Int, maxRealValue: Int): Int {
        val realValueRange = maxRealValue - minRealValue
        return (realValueRange * sliderValue).toInt() + minRealValue
    }

    /**
     * Inverse of realValueFromSlider: values outside min..max give fractions below 0 or above 1.
     * When min equals max the float division does not throw; it yields NaN for a value equal to
     * min and an infinity otherwise.
     */
    private fun sliderValueFromRealValue(realValue: Int, minRealValue: Int, maxRealValue: Int): Float {
        val realValueRange = maxRealValue - minRealValue
        val realRangePosition = realValue - minRealValue
        return realRangePosition.toFloat() / realValueRange.toFloat()
    }
}
