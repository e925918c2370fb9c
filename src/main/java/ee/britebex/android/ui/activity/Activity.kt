/*
 * Serves as an abstract screen base: it inflates its layout into a shared container, fades its
 * root view in and out with linear alpha animations, and sends prompts and ads through injected
 * callbacks. Fade-in marks the screen active and unlocks the UI only when the animation ends.
 * Fade-out clears the active flag and locks the UI when it starts, then hides the root view at the
 * end. Ad calls do nothing when ad removal is bought; otherwise the UI is locked on the UI thread
 * and the result goes to onPassed or onSuccess. activityArgs and promptArgs rebuild argument
 * bundles from the current fields for follow-up screens and prompts.
 */
package ee.britebex.android.ui.activity

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import com.google.android.gms.ads.AdListener
import ee.britebex.android.AdCommands
import ee.britebex.android.OnPromptListener
import ee.britebex.android.minesweeper.data.AppDatabase
import ee.britebex.android.minesweeper.data.ad.setAdSkipped
import ee.britebex.android.minesweeper.data.ad.updateAdLastShownTimestamp
import ee.britebex.android.minesweeper.ui.prompt.InfoPrompt
import ee.britebex.android.minesweeper.utils.isAdRemovalBought
import ee.britebex.android.theme.Theme
import ee.britebex.android.ui.UiSkeleton
import ee.britebex.android.ui.prompt.Prompt
import ee.britebex.android.ui.prompt.PromptArgs
import ee.britebex.android.utils.postDelayed

abstract class Activity(
    args: ActivityArgs,
    theme: Theme
) : UiSkeleton(args.uiSkeletonArgs, theme) {
    protected val activityContainer = args.rootView
    protected var onPromptListener: OnPromptListener = args.onPromptListener
    protected val promptView: View = args.promptView
    val db: AppDatabase = args.db
    private var adCommands: AdCommands = args.adCommands

    abstract val activityLayoutId: Int

    abstract val isExitable: Boolean

    final override fun inflate() {
        // Removes the previous screen's views from the shared container, so only this layout
        // remains after inflation.
        activityContainer.removeAllViewsInLayout()

        context.layoutInflater
            .inflate(activityLayoutId, activityContainer, true)

        clearThemeables()
    }

    override fun afterFadeIn() {
        unlockUi()
    }

    override fun beforeFadeOut() {
        lockUi()
    }

    /**
     * The caller's start callback runs before this class's own start hook, and its end callback
     * runs after afterFadeIn.
     */
    override fun fadeIn(listener: Animation.AnimationListener?, fadeDuration: Int) {
        super.fadeIn(listener, fadeDuration)

        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.duration = fadeDuration.toLong()
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                listener?.onAnimationStart(animation)
                beforeFadeIn()
                rootView.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                rootView.visibility = View.VISIBLE
                // isActive turns true only once the animation finishes, so the screen counts as
                // inactive while fading in.
                isActive = true
                afterFadeIn()
                listener?.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animation) {
                listener?.onAnimationRepeat(animation)
            }
        })

        rootView.startAnimation(alphaAnimation)
    }

    override fun fadeOut(listener: Animation.AnimationListener?, fadeDuration: Int) {
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.duration = fadeDuration.toLong()
        // isFadingOut is set as soon as fadeOut is called, before the animation starts, while
        // isActive is only cleared in onAnimationStart.
        isFadingOut = true
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                listener?.onAnimationStart(animation)
                isActive = false
                beforeFadeOut()
            }

            override fun onAnimationEnd(animation: Animation) {
                afterFadeOut()
                listener?.onAnimationEnd(animation)
                // The root view becomes GONE only after the caller's end callback has run.
                rootView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
                listener?.onAnimationRepeat(animation)
            }
        })

        rootView.startAnimation(alphaAnimation)
    }

    fun isAdLoaded(): Boolean
        = adCommands.isAdLoaded()


    protected fun prompt(prompt: Prompt) {
        onPromptListener.onPrompt(prompt)
    }

    protected fun infoPrompt() {
        onPromptListener.onPrompt(InfoPrompt(promptArgs, theme))
    }

    protected fun loadAd() {
        // Skips loading when ad removal has been bought, so no ad is requested.
        if (isAdRemovalBought(billingService)) return

        adCommands.loadAd()
    }

    /**
     * passedDelay (800 by default) goes to postDelayed before onPassed runs after the ad closes or
     * fails to load.
     */
    protected fun showAd(onPassed: () -> Unit, onSuccess: () -> Unit, passedDelay: Long = 800L) {
        if (isAdRemovalBought(billingService)) {
            onPassed()
            return
        }

        context.runOnUiThread(object : Runnable {
            override fun run() {
                // The UI is locked before the ad is requested and is unlocked only in onAdOpened.
                lockUi()
                val opened = showAd(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        finishAd()
                    }

                    override fun onAdClosed() {
                        finishAd()
                    }

                    override fun onAdOpened() {
                        updateAdLastShownTimestamp(context)
                        unlockUi()
                    }

                    // The close path and the load-failure path both end here: the skipped flag is
                    // cleared and onPassed is scheduled after passedDelay.
                    private fun finishAd() {
                        setAdSkipped(false, context)
                        postDelayed(passedDelay, onPassed)
                    }
                })

                // If the ad does not open, onPassed runs at once with no delay. If it opens,
                // onSuccess runs immediately, and onPassed can still run later through finishAd.
                if (!opened) {
                    onPassed()
                } else {
                    onSuccess()
                }
            }
        })
    }


    /**
     * Builds a new ActivityArgs on each access from the current field values, so a reassigned
     * onPromptListener is picked up.
     */
    protected val activityArgs: ActivityArgs
        get() = ActivityArgs(
            activityContainer,
            promptView,
            context,
            onAnalyticsListener,
            uiLocker,
            adCommands,
            onNavigateListener,
            onPromptListener,
            billingService,
            db
        )

    protected val promptArgs: PromptArgs
        get() = PromptArgs(promptView, context, onAnalyticsListener, uiLocker, onNavigateListener, billingService)

    /**
     * The call inside the Runnable in showAd(onPassed, onSuccess) resolves to this overload
     * because it passes an AdListener. Its Boolean result decides between onPassed and onSuccess.
     */
    internal fun showAd(adListener: AdListener): Boolean = adCommands.showAd(adListener)
}
