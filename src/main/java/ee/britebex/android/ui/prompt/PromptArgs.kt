/*
 * Bundles the root view, activity, analytics and navigation listeners, UI locker and billing
 * service that a prompt is built with, and re-packs them as UiSkeletonArgs.
 */
package ee.britebex.android.ui.prompt

import android.app.Activity
import android.view.View
import ee.britebex.android.OnAnalyticsListener
import ee.britebex.android.OnNavigateListener
import ee.britebex.android.UiLocker
import ee.britebex.android.service.billing.BillingService
import ee.britebex.android.ui.UiSkeletonArgs

data class PromptArgs(
    var rootView: View,
    var context: Activity,
    var onAnalyticsListener: OnAnalyticsListener,
    var uiLocker: UiLocker,
    var onNavigateListener: OnNavigateListener,
    var billingService: BillingService
) {

    /**
     * A new UiSkeletonArgs is built on every read, so it reflects any var field reassigned before
     * that read.
     */
    val uiSkeletonArgs: UiSkeletonArgs
        get() = UiSkeletonArgs(
            rootView = rootView,
            context = context,
            onAnalyticsListener = onAnalyticsListener,
            uiLocker = uiLocker,
            onNavigateListener = onNavigateListener,
            billingService = billingService
        )

}
