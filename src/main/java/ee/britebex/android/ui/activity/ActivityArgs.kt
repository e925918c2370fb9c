/*
 * Bundles the activity-level views, host activity, listeners, UI locker, ad commands, billing
 * service and database, and derives the narrower UiSkeletonArgs from them.
 */
package ee.britebex.android.ui.activity

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import ee.britebex.android.AdCommands
import ee.britebex.android.OnAnalyticsListener
import ee.britebex.android.OnNavigateListener
import ee.britebex.android.OnPromptListener
import ee.britebex.android.UiLocker
import ee.britebex.android.minesweeper.data.AppDatabase
import ee.britebex.android.service.billing.BillingService
import ee.britebex.android.ui.UiSkeletonArgs

data class ActivityArgs(
    var rootView: FrameLayout,
    var promptView: View,
    var context: Activity,
    var onAnalyticsListener: OnAnalyticsListener,
    var uiLocker: UiLocker,
    var adCommands: AdCommands,
    var onNavigateListener: OnNavigateListener,
    var onPromptListener: OnPromptListener,
    var billingService: BillingService,
    var db: AppDatabase
) {
    /**
     * Built anew on every read from the current values, so reassigning a property changes later
     * results; promptView, adCommands, onPromptListener and db are not passed on.
     */
    val uiSkeletonArgs: UiSkeletonArgs
        get() = UiSkeletonArgs(rootView, context, uiLocker, onAnalyticsListener, onNavigateListener, billingService)
}
