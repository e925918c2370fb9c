/*
 * Base for a screen section bound to one root View. It takes its activity, navigation, analytics,
 * billing and UI-lock collaborators from UiSkeletonArgs. The base fadeIn calls inflate and then
 * onCreate, while fadeOut has no base body. The billing and network callbacks are empty so that
 * subclasses override only the ones they need. lockUi, unlockUi and shortToast route their work
 * through the activity's runOnUiThread.
 */
package ee.britebex.android.ui

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.Toast
import ee.britebex.android.OnAnalyticsListener
import ee.britebex.android.OnNavigateListener
import ee.britebex.android.UiLocker
import ee.britebex.android.service.billing.BillingService
import ee.britebex.android.service.billing.BillingServiceListener
import ee.britebex.android.service.billing.Product
import ee.britebex.android.service.billing.PurchaseFailure
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.ThemeableGroup
import ee.britebex.android.utils.network.NetworkListener

abstract class UiSkeleton(
    args: UiSkeletonArgs,
    theme: Theme
) : ThemeableGroup(theme), BillingServiceListener, NetworkListener {

    protected val rootView: View = args.rootView
    val context: Activity = args.context
    protected val onNavigateListener: OnNavigateListener = args.onNavigateListener
    protected val onAnalyticsListener: OnAnalyticsListener = args.onAnalyticsListener
    val billingService: BillingService = args.billingService
    protected val uiLocker: UiLocker = args.uiLocker
    /**
     * Only subclasses can change these; the base class never writes either one.
     */
    var isFadingOut: Boolean = false; protected set
    var isActive: Boolean = false; protected set
    /**
     * Default for the fadeDuration argument, read at each call, so changing it affects later
     * fades.
     */
    var animationDuration : Int = DEFAULT_FADE_DURATION

    protected abstract fun onCreate()
    protected abstract fun inflate()

    companion object {
        private const val DEFAULT_FADE_DURATION = 300
    }

    /**
     * Both read the root View's visibility, so INVISIBLE makes both false.
     */
    val isGone: Boolean
        get() = rootView.visibility == View.GONE
    val isVisible: Boolean
        get() = rootView.visibility == View.VISIBLE

    open fun beforeFadeIn() {}
    open fun beforeFadeOut() {}
    open fun afterFadeIn() {}
    open fun afterFadeOut() {}
    open fun onBackPressed() {}

    abstract fun fadeOut(listener: Animation.AnimationListener? = null, fadeDuration: Int = animationDuration)
    /**
     * The base version runs no animation and ignores listener and fadeDuration; inflate always
     * runs before onCreate.
     */
    open fun fadeIn(listener: Animation.AnimationListener? = null, fadeDuration: Int = animationDuration) {
        inflate()
        onCreate()
    }

    open fun onStart() {}
    open fun onPause() {}
    open fun onResume() {}

    fun getString(id: Int) : String {
        return context.getString(id)
    }

    fun logAnalyticsEvent(eventName: String, params: Bundle) {
        onAnalyticsListener.logAnalyticsEvent(eventName, params)
    }

    //
    // <BillingServiceListener interface implementation>
    //
    override fun onPurchaseSuccess(product: Product) {}
    override fun onPurchaseFail(skuId: String, failure: PurchaseFailure) {}
    override fun onPurchasesRefreshed() {}
    //
    // </BillingServiceListener interface implementation>
    //

    //
    // <NetworkListener interface implementation>
    //
    override fun onInternetAvailable() {}
    //
    // </NetworkListener interface implementation>
    //

    protected fun getResources() : Resources {
        // Resources come from the root View, not from the activity field.
        return rootView.resources
    }

    /**
     * The fully qualified name separates the app's Activity type from the imported
     * android.app.Activity.
     */
    protected fun navigateTo(activity: ee.britebex.android.ui.activity.Activity) {
        onNavigateListener.onNavigate(activity)
    }

    /**
     * Searches only inside rootView, and the caller chooses the View subtype through T.
     */
    protected fun <T : View> findViewById(id: Int)  : T {
        return rootView.findViewById(id)
    }

    /**
     * The Runnable overload is for subclasses only; the lambda overload below is public.
     */
    protected fun runOnUiThread(runnable: Runnable) {
        context.runOnUiThread(runnable)
    }

    fun runOnUiThread(block: () -> Unit) {
        context.runOnUiThread(block)
    }

    /**
     * Runs through runOnUiThread, so callers on any thread can lock or unlock.
     */
    fun lockUi() {
        runOnUiThread {
            uiLocker.lockUi()
        }
    }

    fun unlockUi() {
        runOnUiThread {
            uiLocker.unlockUi()
        }
    }

    protected fun shortToast(message: String) {
        runOnUiThread {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
