/*
 * Bundles the root view, host activity, UI locker, analytics and navigation listeners and billing
 * service into one mutable value passed when constructing UI skeletons.
 */
package ee.britebex.android.ui

import android.app.Activity
import android.view.View
import ee.britebex.android.OnAnalyticsListener
import ee.britebex.android.OnNavigateListener
import ee.britebex.android.UiLocker
import ee.britebex.android.service.billing.BillingService

data class UiSkeletonArgs(
    var rootView: View,
    var context: Activity,
    var uiLocker: UiLocker,
    var onAnalyticsListener: OnAnalyticsListener,
    var onNavigateListener: OnNavigateListener,
    var billingService: BillingService
)
