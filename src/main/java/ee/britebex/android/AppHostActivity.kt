/*
 * Hosts a single-window app in which screens are views that fade in and out inside one Android
 * activity, and it wires those screens to ads, billing, analytics, network status and themes. The
 * abstract subclass supplies the SKU list, the first screen, the ad settings and an onCreated
 * hook, and onCreate runs the setup steps in a fixed order before that first screen fades in.
 * Lifecycle callbacks, back presses and billing and network events are forwarded to the active
 * screen. A theme change is animated on a worker thread, which pushes a merged theme about every
 * 16 ms and lets a newer selection cancel an older one through targetTheme.
 */
package ee.britebex.android

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics

import ee.britebex.android.data.themeselection.savedTheme
import ee.britebex.android.data.themeselection.savedThemeName
import ee.britebex.android.data.themeselection.saveThemeName
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.utils.isAdRemovalBought
import ee.britebex.android.service.billing.BillingService
import ee.britebex.android.service.billing.BillingServiceListener
import ee.britebex.android.service.billing.Product
import ee.britebex.android.service.billing.PurchaseFailure
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.getAllowedThemes
import ee.britebex.android.ui.UiSkeleton
import ee.britebex.android.ui.prompt.Prompt
import ee.britebex.android.utils.post
import ee.britebex.android.utils.postDelayed
import ee.britebex.android.utils.network.NetworkListener
import ee.britebex.android.utils.network.NetworkStatusCallback
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.themeselector.ThemeSelector2

import java.security.InvalidParameterException

import kotlin.concurrent.thread

abstract class AppHostActivity : AppCompatActivity(), OnNavigateListener, OnPromptListener, AdCommands,
        OnAnalyticsListener, UiLocker, BillingServiceListener, NetworkListener {

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    protected lateinit var activityContainer: FrameLayout

    /**
     * Protected, like activityContainer, so that subclasses can reach the host's layout views;
     * both are assigned in setupViews.
     */
    protected lateinit var promptActivityView: View

    /**
     * Renamed for the JVM because a plain property getter would clash with Activity.getTheme(). It
     * holds the theme now on screen, including the merged in-between themes of a running
     * animation.
     */
    @get:JvmName("getAppTheme") protected lateinit var theme: Theme

    /**
     * Created in setupBillingService, which runs before setUpThemeSelector, so the allowed-theme
     * lookup can use it.
     */
    protected lateinit var billingService: BillingService

    /**
     * The screen that receives forwarded lifecycle, back, billing and network events.
     * startActivity sets it once, and later only the fade-out end in switchActivities replaces it.
     */
    private var activeActivity: ee.britebex.android.ui.activity.Activity? = null

    /**
     * The last prompt passed to onPrompt. It is kept after it hides, so onBackPressed checks
     * isGone rather than null.
     */
    private var prompt: Prompt? = null

    /**
     * Set by lockUi. The window flag stops touches, and this flag also blocks the back key, which
     * is not a touch.
     */
    private var isUiLocked = false

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var backButton: ThemeableButton

    private lateinit var rootView: View

    private var themeSelector: ThemeSelector2? = null

    private lateinit var interstitialAd : InterstitialAd

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * The latest theme the user picked. A running animation thread compares against it to learn
     * whether a newer pick has replaced its target.
     */
    private var targetTheme: Theme = Theme(this)

    private var isThemeSet = false

    ///////////////////////////////////////////////////////////////////////////
    // Abstract methods
    ///////////////////////////////////////////////////////////////////////////

    abstract val skuIds: List<String>

    /**
     * Read once, in startInitialActivity.
     */
    abstract val initialActivity: ee.britebex.android.ui.activity.Activity

    abstract val testDeviceIds: List<String>

    abstract val adUnitId: String

    /**
     * Hook for subclasses. It runs after every setup step in onCreate and before the initial
     * screen starts.
     */
    abstract fun onCreated()

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle methods
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The setup steps below depend on this layout being inflated, because they call
        // findViewById on it.
        setContentView(R.layout.activity_host)

        // Order matters here. Billing must exist before setUpThemeSelector asks which themes are
        // allowed, and setupViews must assign rootView and backButton before setUpTheme styles
        // them.
        setupFirebase()
        setupAds()
        setupBillingService()
        setupNetworkCallback()
        setupViews()
        setUpThemeSelector()
        setUpTheme()

        onCreated()
        startInitialActivity()
    }

    override fun onStart() {
        super.onStart()
        logAppOpened()
        // Each lifecycle event is forwarded only while the screen reports isActive.
        activeActivity?.takeIf { it.isActive }?.onStart()
    }

    override fun onResume() {
        super.onResume()
        activeActivity?.takeIf { it.isActive }?.onResume()
    }

    override fun onPause() {
        // Logs and forwards to the screen before super.onPause, so the screen pauses while the
        // activity is still resumed.
        logAppPaused()
        activeActivity?.takeIf { it.isActive }?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the connectivity callback that was registered in onCreate.
        destroyNetworkCallback()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Super Class Override Methods
    ///////////////////////////////////////////////////////////////////////////

    override fun onBackPressed() {
        // While the UI is locked the back key does nothing, matching the blocked touches.
        if (isUiLocked)
            return

        val currentPrompt = prompt
        val currentActivity = activeActivity
        // Priority order: a visible prompt is dismissed first. Otherwise an exitable screen closes
        // the app, and any other screen handles back itself, unless it is in the middle of fading
        // out during a switch.
        if (currentPrompt != null && !currentPrompt.isGone) {
            (currentPrompt as UiSkeleton).fadeOut()
        } else if (currentActivity != null) {
            if (currentActivity.isExitable) {
                logAppClosed()
                finish()
            } else if (!currentActivity.isFadingOut) {
                currentActivity.onBackPressed()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface Methods
    ///////////////////////////////////////////////////////////////////////////

    override fun onNavigate(activity: ee.britebex.android.ui.activity.Activity) {
        // Does nothing until an initial screen exists. Once one does, navigation always goes
        // through the cross-fade.
        activeActivity?.let {
            switchActivities(it, activity)
        }
    }

    override fun onPrompt(prompt: Prompt) {
        this.prompt = prompt
        prompt.show()
    }

    override fun isAdLoaded(): Boolean {
        return interstitialAd.isLoaded
    }

    override fun loadAd() {
        // Skips loading when ad removal has been purchased, so isAdLoaded stays false for those
        // users.
        if (!isAdRemovalBought(billingService)) {
            val adRequest = AdRequest.Builder().build()
            interstitialAd.loadAd(adRequest)
        }
    }

    /**
     * Returns true only when an ad is loaded and will be shown. The root view fades out over 300
     * ms, and the ad is shown after 500 ms so the fade has finished.
     */
    override fun showAd(adListener: AdListener): Boolean {
        if (!isAdRemovalBought(billingService)) {
            if (interstitialAd.isLoaded) {
                // Wraps the caller's listener so that closing the ad also restores the UI and
                // preloads the next ad.
                interstitialAd.adListener = createAdListener(adListener)
                enterAdMode()
                postDelayed(500) {
                    interstitialAd.show()
                }
                return true
            }
        }
        return false
    }

    override fun logAnalyticsEvent(eventName: String, params: Bundle) {
        firebaseAnalytics.logEvent(eventName, params)
    }

    override fun lockUi() {
        isUiLocked = true
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touch events until unlockUi clears it.
        window.addFlags(FLAG_NOT_TOUCHABLE)
    }

    override fun unlockUi() {
        isUiLocked = false
        window.clearFlags(FLAG_NOT_TOUCHABLE)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Billing
    ///////////////////////////////////////////////////////////////////////////

    override fun onPurchaseSuccess(product: Product) {
        // Acknowledges the purchase first, then refreshes the theme list, because bought products
        // can unlock more themes.
        billingService.acknowledgePurchasedProducts()
        refreshThemeSelectorThemes()
        activeActivity?.onPurchaseSuccess(product)
    }

    override fun onPurchaseFail(skuId: String, failure: PurchaseFailure) {
        activeActivity?.onPurchaseFail(skuId, failure)
    }

    override fun onPurchasesRefreshed() {
        // Posted to the main thread because it changes the theme selector view, whichever thread
        // calls this.
        runOnUiThread {
            refreshThemeSelectorThemes()
        }
        activeActivity?.onPurchasesRefreshed()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Network
    ///////////////////////////////////////////////////////////////////////////

    override fun onInternetAvailable() {
        // Runs on a new thread because tryToUpdateShopItems can sleep for up to about five
        // seconds.
        thread(start = true) {
            tryToUpdateShopItems()
        }
        activeActivity?.onInternetAvailable()
    }

    private fun tryToUpdateShopItems() {
        val sleepDuration = 1000L
        // Makes at most five attempts, one second apart. It stops after the first update once the
        // service is ready, and if the service never becomes ready it ends without updating.
        for (i in 0..4) {
            if (billingService.isReady()) {
                billingService.updateShopItems()
                break
            }
            Thread.sleep(sleepDuration)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////

    private fun setupAds() {
        MobileAds.initialize(this)
        // Sets the volume of ad audio to half.
        MobileAds.setAppVolume(0.5f)
        val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()
        MobileAds.setRequestConfiguration(configuration)
        // A single interstitial object is reused; loadAd refills it, and onAdClosed reloads it
        // after each showing.
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = adUnitId
    }

    private fun setupFirebase() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    private fun setupBillingService() {
        billingService = BillingService(this, this, skuIds)
    }

    private fun setupNetworkCallback() {
        // Only networks that offer internet capability trigger the callback.
        val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

        // setup object listener
        val networkStatusCallback = NetworkStatusCallback(this)
        val networkCallback: ConnectivityManager.NetworkCallback = networkStatusCallback
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        // Kept so destroyNetworkCallback can unregister the same object.
        this.networkCallback = networkCallback
    }

    private fun refreshThemeSelectorThemes() {
        themeSelector?.let {
            // Replaces the list of offered themes with those allowed by current purchases, then
            // selects the saved theme name again.
            it.setThemeChoice(getAllowedThemes(this, billingService))
        }
        themeSelector?.activeThemeName = savedThemeName
    }

    private fun createAdListener(adListener: AdListener): AdListener {
        return object : AdListener() {

            override fun onAdLeftApplication() {
                adListener.onAdLeftApplication()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adListener.onAdFailedToLoad(errorCode)
            }

            override fun onAdClosed() {
                adListener.onAdClosed()
                // The fade-back starts 300 ms after closing and has its own 300 ms start delay, so
                // the UI begins to reappear about 600 ms after the ad closes.
                Handler().postDelayed({ leaveAdMode() }, 300)
                loadAd()
            }

            override fun onAdOpened() {
                adListener.onAdOpened()
            }

            override fun onAdLoaded() {
                adListener.onAdLoaded()
            }
        }
    }

    /**
     * Looked up again from the system on every access.
     */
    private val connectivityManager: ConnectivityManager get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun setUpThemeSelector() {
        themeSelector = findViewById<ThemeSelector2>(R.id.theme_selector)
        refreshThemeSelectorThemes()
        // Every selection goes through onThemeSelected, which starts an animated change.
        themeSelector?.setOnThemeSelectedListener {
            onThemeSelected(it)
        }
    }

    private fun setUpTheme() {
        val savedTheme = this.savedTheme
        // Applies the saved theme at once, with no animation, at startup.
        setThemeGlobally(savedTheme)
        setTaskViewTitleBarColor(savedTheme)
        isThemeSet = true
    }

    private fun setupViews() {
        rootView = findViewById(R.id.activity_native)
        activityContainer = findViewById(R.id.activity_container)
        promptActivityView = findViewById(R.id.prompt_view)
        backButton = findViewById(R.id.back_button)
        backButton.setOnClickListener { onBackPressed() }
    }

    private fun startInitialActivity() {
        val initial = initialActivity
        // An exitable first screen hides the back button, because back there would close the app.
        if (initial.isExitable) {
            backButton.visibility = View.INVISIBLE
        } else {
            backButton.visibility = View.VISIBLE
        }
        startActivity(initial)
    }

    private fun setStatusBarAndNavigationBarColor(theme: Theme) {
        // Uses the color the theme returns for 17 for both system bars. The icon color is then
        // chosen from that same color.
        val primaryDarkColor: Int = theme.getColor(17)
        window.statusBarColor = primaryDarkColor
        window.navigationBarColor = primaryDarkColor

        decideStatusBarIconColor(theme)
        decideNavBarIconColor(theme)
    }

    private fun decideStatusBarIconColor(theme: Theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Set status bar icon color.
            val isLight = isColorLight(theme.getColor(17))
            if (isLight) {
                // Light backgrounds get dark status bar icons. This API needs Android M or later.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }
    }

    private fun decideNavBarIconColor(theme: Theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Set navigation bar icon color.
            val isLight = isColorLight(theme.getColor(17))
            if (isLight) {
                // ORs its flag into the value that decideStatusBarIconColor has just set, so it
                // must run second. It needs Android O or later.
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }
    }

    private fun isColorLight(color: Int): Boolean {
        // Weighted brightness from 0 to 1. For example, white (255, 255, 255) gives 1.0, which
        // counts as light, and mid gray (128, 128, 128) gives about 0.502, which also counts as
        // light.
        return (0.299 * Color.red(color) +
                0.587 * Color.green(color) +
                0.114 * Color.blue(color)) / 255 >= 0.5
    }

    private fun setBackgroundColor(theme: Theme) {
        // The root view takes the color for 17 and its parent takes the color for 16. The cast
        // expects the parent to be a View.
        rootView.setBackgroundColor(theme.getColor(17))
        (rootView.parent as View).setBackgroundColor(theme.getColor(16))
    }

    private fun setTaskViewTitleBarColor(theme: Theme) {
        // Passes no label and no icon, so only the color of the recents entry changes.
        setTaskDescription(ActivityManager.TaskDescription(
                null,
                null,
                theme.getColor(16)
        ))
    }

    private fun onThemeChanged(theme: Theme) {
        setThemeGlobally(theme)
        // Only themes whose isMerged is false update the task description.
        if (!theme.isMerged) {
            setTaskViewTitleBarColor(theme)
        }
    }

    private fun setThemeGlobally(theme: Theme) {
        // Set right away on the calling thread, which may be the animation thread, so that
        // onThemeSelected copies the newest state. The view updates are posted to the main thread.
        this.theme = theme

        runOnUiThread {
            activeActivity?.theme = theme
            prompt?.theme = theme
            themeSelector?.theme = theme
            backButton.theme = theme
            setBackgroundColor(theme)
            setStatusBarAndNavigationBarColor(theme)
        }
    }

    private fun startActivity(activity: ee.britebex.android.ui.activity.Activity?) {
        if (activeActivity != null) {
            // Starting a screen directly is allowed only once. Every later change must go through
            // switchActivities.
            throw InvalidParameterException("Cannot start activity. Activity already present.")
        } else {
            activeActivity = activity
            activity?.fadeIn(null, 600)
        }
    }

    private fun switchActivities(from: ee.britebex.android.ui.activity.Activity, to: ee.britebex.android.ui.activity.Activity) {
        // The back button's target visibility comes from the incoming screen before the fade
        // begins.
        themeSelector?.collapse()
        if (to.isExitable) {
            animateBackButtonAway()
        } else {
            animateBackButtonVisible()
        }
        (from as UiSkeleton).fadeOut(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // activeActivity still points at the outgoing screen until its fade-out ends. That
                // is why onBackPressed checks isFadingOut.
                activeActivity = to
                (to as UiSkeleton).fadeIn(null)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    private fun enterAdMode() {
        // Fades the whole root view out over 300 ms before an ad appears.
        rootView.animate()
                .setDuration(300)
                .setStartDelay(0)
                .alpha(0f)
                .start()
    }

    private fun leaveAdMode() {
        rootView.animate()
                .setDuration(300)
                .alpha(1f)
                .setStartDelay(300)
                .start()
    }

    private fun logThemeChanged(themeName: String) {
        val bundle = Bundle()
        val paramThemeName = getString(R.string.analytic_param_theme_name)
        val logThemeChanged = getString(R.string.analytic_log_theme_changed)
        bundle.putString(paramThemeName, themeName)
        logAnalyticsEvent(logThemeChanged, bundle)
    }

    private fun logAppOpened() {
        val bundle = Bundle()
        val eventName = getString(R.string.analytic_log_app_opened)
        logAnalyticsEvent(eventName, bundle)
    }

    private fun logAppClosed() {
        val bundle = Bundle()
        val eventName = getString(R.string.analytic_log_app_closed)
        logAnalyticsEvent(eventName, bundle)
    }

    private fun logAppPaused() {
        val bundle = Bundle()
        val eventName = getString(R.string.analytic_log_app_paused)
        logAnalyticsEvent(eventName, bundle)
    }

    /**
     * This method will be called when we have a new target theme.
     * The current theme will then be animated to the new target theme.
     *
     * @param toTheme new target theme
     */
    private fun onThemeSelected(toTheme: Theme) {
        // Records the new target first, so any animation already running sees the change and
        // stops.
        targetTheme = toTheme
        // Starts from a copy of the theme now shown. A pick made mid-animation therefore continues
        // from the half-blended colors instead of jumping.
        val fromTheme = theme.copyOf()
        animateThemeChange(fromTheme, targetTheme)
    }

    private fun animateThemeChange(fromTheme: Theme, toTheme: Theme) {
        val timeStarted = System.nanoTime()
        val interpolator = DecelerateInterpolator()

        // Runs on its own thread and spins, pushing a frame only when at least 16 ms have passed
        // since the previous one.
        thread(start = true) {
            var lastFrameTime = 0L
            do {
                var currentTime = System.nanoTime()

                // Frame rate must be over 16 ms otherwise return to this thread.
                if (currentTime - lastFrameTime < THEME_CHANGE_FRAME_DELAY) {
                    // do nothing
                } else {
                    lastFrameTime = currentTime
                    val elapsedTime = currentTime - timeStarted
                    val fraction = elapsedTime.toFloat() / THEME_CHANGE_DURATION.toFloat()
                    // DecelerateInterpolator gives 1 - (1 - t)². For example, 300 ms into the 600
                    // ms animation, t = 0.5 gives a ratio of 0.75, so the colors are three
                    // quarters of the way to the target.
                    val animationRatio = interpolator.getInterpolation(fraction)

                    if (animationRatio > 1f) {
                        break
                    }

                    // Currently set and merged theme
                    val currentTransitionTheme = fromTheme.merge(toTheme, animationRatio)
                    // This call comes from the worker thread; setThemeGlobally moves the view work
                    // onto the main thread.
                    onThemeChanged(currentTransitionTheme)
                }
            } while (targetTheme == toTheme && currentTime < (timeStarted + THEME_CHANGE_DURATION))
            // ! Keep going while the target theme is unchanged
            // ! and the duration has not elapsed.

            if (targetTheme == toTheme) {
                // check if the selected target color is still valid
                // as it can change during the transition phase
                runOnUiThread {
                    // Applies the exact target once the loop ends, so the last frame is not left
                    // partway. This step and the save are skipped if a newer pick has taken over.
                    onThemeChanged(toTheme)

                    saveThemeName(theme.name)
                    logThemeChanged(theme.name)
                }
            }
        }
    }

    private fun animateBackButtonAway() {
        // Skips the fade-out if the button is already hidden, so repeated switches do not restart
        // the animation.
        if (backButton.visibility == View.INVISIBLE) return
        backButton.post { button ->
            button.clearAnimation()
            button.translationY = 0f
            button.alpha = 1f
            button.animate()
                    .setInterpolator(LinearInterpolator())
                    .alpha(0f)
                    .withEndAction { button.visibility = View.INVISIBLE }.start()
        }
    }

    private fun animateBackButtonVisible() {
        // Skips the fade-in if the button is already showing.
        if (backButton.visibility == View.VISIBLE) return
        backButton.post { button ->
            button.clearAnimation()
            // Starts from fully transparent so the fade-in is visible even if an earlier fade-out
            // was cut off.
            button.alpha = 0f
            button.visibility = View.VISIBLE
            button.animate()
                    .setInterpolator(DecelerateInterpolator())
                    .alpha(1f)
                    .translationY(0f)
                    .start()
        }
    }

    private fun destroyNetworkCallback() {
        networkCallback?.let {
            // Clears the field after unregistering, so a second call does nothing.
            connectivityManager.unregisterNetworkCallback(it)
            networkCallback = null
        }
    }

    companion object {
        private val TAG = AppHostActivity::class.java.simpleName

        /**
         * 600,000,000 ns, which is 600 ms for a full theme transition.
         */
        private const val THEME_CHANGE_DURATION = 600000000L /* ns */

        /**
         * 16,000,000 ns, which is 16 ms between animation frames, or at most about 60 frames per
         * second.
         */
        private const val THEME_CHANGE_FRAME_DELAY = 16000000L /* ns */
    }
}
