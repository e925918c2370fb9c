/*
 * Shows the store products that can be bought or restored, each in its own inflated row with a buy
 * button whose label and lock follow the purchase state. bindViews binds and themes the views,
 * then calls populateItems, which does nothing while billing state is still loading. Until
 * populateItems gets past that check, refreshOnUiThread keeps posting a refresh to the UI thread.
 * Built rows are kept in itemViews by sku id, so the purchase callbacks can later find a row's buy
 * button and spinner, stop the spinner and update the button.
 */
package app.mainmenu

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import app.actions.LoadingStopAction
import app.actions.RestoreClickHandler
import app.game.ViewFadeRunnable
import app.billing.PurchaseError
import app.billing.PurchaseRecord
import app.billing.PurchaseState
import app.client.BillingClient
import app.dialog.DialogData
import app.dialog.DialogEvent
import app.screen.BlockingAction
import app.screen.BuyButtonAction
import app.screen.ClickHandler
import app.screen.GameScreen
import app.screen.HideViewRunnable
import app.screen.PurchaseClickListener
import app.tasks.RefreshRunnable
import app.theme.Theme
import ee.britebex.android.minesweeper.R
import ee.britebex.android.ui.titledlayout.TitledLayout
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.loadingview.LoadingView
import ee.britebex.android.view.text.TextView
import java.util.HashMap

class RestorePurchasesScreen(
        billing: BillingClient,
        theme: Theme
) : GameScreen(billing, theme) {

    private lateinit var titledLayout: TitledLayout
    private lateinit var contentLayout: View
    private lateinit var itemsLayout: LinearLayout
    private lateinit var message: TextView
    private lateinit var loading: LoadingView
    private lateinit var restoreButton: ThemeableButton
    /**
     * Set once populateItems gets past the loading check; after that, refreshOnUiThread stops
     * posting refreshes.
     */
    private var populateStarted = false

    /**
     * Sets which products get rows and in what order; store products with any other id are never
     * shown.
     */
    private val productIds = listOf("remove_ads", "amoled_themes", "retro_themes")
    /**
     * Products in this set also get a visible features button.
     */
    private val subscriptionIds = setOf("amoled_themes", "retro_themes")
    private val layoutResId = R.layout.l_restore_purchases
    /**
     * Filled by populateItems and keyed by sku id; the purchase callbacks look rows up here.
     */
    private val itemViews = HashMap<String, View>()
    private val billing: BillingClient

    init {
        this.billing = billing
    }

    override fun setTitle() {
        // Reads titledLayout, so bindViews must have run first.
        titledLayout.setTitle(titleText(647), themeOf())
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    /**
     * Visibility and alpha are reset before animating, so the fade always starts from fully
     * transparent, even if the view was hidden or mid-fade.
     */
    private fun fadeIn(view: View, durationMs: Long, onEnd: (() -> Unit)?) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(durationMs).withEndAction(ViewFadeRunnable(view, onEnd, 1)).start()
    }

    private fun fadeIn(view: View, onEnd: BlockingAction? = null) {
        fadeIn(view, 300L, onEnd)
    }

    /**
     * Mirrors fadeIn, but starts from full opacity; what happens to the view at the end is left to
     * HideViewRunnable.
     */
    private fun fadeOut(view: View, durationMs: Long, goneOnHide: Boolean, onEnd: (() -> Unit)?) {
        view.visibility = View.VISIBLE
        view.alpha = 1f
        view.animate().alpha(0f).setDuration(durationMs).withEndAction(HideViewRunnable(view, goneOnHide, onEnd)).start()
    }

    /**
     * Used when no rows can be built: the spinner fades out and this message fades in instead of
     * the content.
     */
    private fun showMessage(message: String) {
        this.message.text = message
        fadeOut(loading, 300L, false, null)
        fadeIn(this.message)
    }

    private fun populateItems() {
        val state = billingState
        // Returns without setting populateStarted, so refreshOnUiThread will keep scheduling
        // another attempt.
        if (state.isLoading) {
            return
        }

        populateStarted = true
        val productSet = state.products?.associateBy { it.skuId }
        // A null product list and an empty one get different messages; only a non-empty list
        // builds rows.
        if (productSet == null) {
            showMessage(stringOf(R.string.billing_products_not_found))
        } else if (productSet.isEmpty()) {
            showMessage(stringOf(R.string.billing_products_missing))
        } else {
            // Clears rows from an earlier run, so repeated calls do not duplicate them.
            itemsLayout.removeAllViews()

            for (productId in productIds) {
                // An id listed in productIds but absent from the store list is skipped, so fewer
                // rows than ids may appear.
                val product = productSet[productId] ?: continue
                val itemView = hostActivity.layoutInflater.inflate(
                        R.layout.i_store_product, itemsLayout, false)

                itemViews[product.skuId] = itemView
                val titleView = itemView.findViewById<TextView>(R.id.title)
                val descriptionView = itemView.findViewById<TextView>(R.id.description)
                val buyButton = itemView.findViewById<ThemeableButton>(R.id.buy)
                val featuresButton = itemView.findViewById<ThemeableButton>(R.id.features)
                val buyButtonContainer = itemView.findViewById<LoadingView>(R.id.loading_buy)

                applyTheme(
                        titleView,
                        descriptionView,
                        featuresButton,
                        buyButton,
                        buyButtonContainer,
                )

                // Drop the bracketed suffix from the store title
                var title = product.title
                // When " (" is absent, end is -1 and subSequence throws, so the catch keeps the
                // whole title; for example, "Remove Ads (Game)" becomes "Remove Ads", while
                // "Remove Ads" stays as is.
                val end = title.indexOf(" (")
                title = try {
                    title.subSequence(0, end).toString()
                } catch(e: StringIndexOutOfBoundsException) {
                    title
                }
                titleView.text = title

                val price = product.price
                // A product with no purchase record counts as MISSING, that is, still buyable.
                val purchaseState = state.purchaseRecords[product.skuId]?.state ?: PurchaseState.MISSING

                descriptionView.text = product.description
                // Each row's spinner starts stopped.
                buyButtonContainer.setRunning(false)

                if (product.skuId in subscriptionIds) {
                    featuresButton.visibility = View.VISIBLE
                    featuresButton.setOnClickListener(ClickHandler(this, product, 0))
                }

                // Only MISSING gets a click listener; PURCHASED and PENDING instead lock the
                // button with a status label.
                when (purchaseState) {
                    PurchaseState.PURCHASED -> {
                        buyButton.text = hostActivity.getString(R.string.billing_bought)
                        buyButton.setLocked(true)
                    }

                    PurchaseState.MISSING -> {
                        buyButton.text =
                                if (price == null) hostActivity.getString(R.string.billing_buy)
                                else String.format(hostActivity.getString(R.string.billing_buy_amount), price)
                        buyButton.setOnClickListener(PurchaseClickListener(this, product, buyButtonContainer))
                    }

                    PurchaseState.PENDING -> {
                        buyButton.text = hostActivity.getString(R.string.billing_pending)
                        buyButton.setLocked(true)
                    }
                }

                itemsLayout.addView(itemView)
            }

            // Runs after all rows are added, so the content fades in complete.
            fadeOut(loading, 300L, false, null)
            fadeIn(contentLayout)
        }
    }

    /**
     * Views are bound before populateItems is called, because it uses itemsLayout, loading and the
     * other lateinit fields.
     */
    override fun bindViews() {
        titledLayout = findView(R.id.restore_purchases_titled) as TitledLayout
        contentLayout = findView(R.id.content)
        itemsLayout = findView(R.id.items) as LinearLayout
        message = findView(R.id.message) as TextView
        loading = findView(R.id.loading) as LoadingView
        restoreButton = findView(R.id.restore) as ThemeableButton
        applyTheme(titledLayout, message, loading, restoreButton)

        restoreButton.setOnClickListener(RestoreClickHandler(2, this))
        populateItems()
    }

    override fun onPurchaseFailed(skuId: String, failure: PurchaseError) {
        // Expects a row for skuId built by populateItems; the !! throws if there is none.
        val item = itemViews[skuId]!!
        val buyButton = item.findViewById<ThemeableButton>(R.id.buy)
        val loading = item.findViewById<LoadingView>(R.id.loading_buy)

        // Stop the spinner, then let the buy button react
        val buttonAction = BuyButtonAction(this, loading, buyButton, 0)
        val params = loading.params
        val stopAction = LoadingStopAction(1, loading, buttonAction)
        // The spinner is not stopped directly: a stop time of now and an onStop action are stored
        // in its params. The trailing 0 here, against 1 in onPurchasesRestored, is the only
        // difference in the BuyButtonAction.
        params.stopTime = SystemClock.uptimeMillis()
        params.onStop = stopAction

        // Only PRODUCT_MISSING produces a dialog, which names the app; failed payments and user
        // cancels end with just the spinner stop.
        val message = when (failure) {
            PurchaseError.PRODUCT_MISSING ->
                String.format(
                        hostActivity.getString(R.string.billing_error_item_missing),
                        hostActivity.getString(R.string.app_name))

            PurchaseError.PAYMENT_FAILED ->
                null

            PurchaseError.USER_CANCELLED ->
                null
        }

        if (message != null) {
            val data = DialogData(
                    title = stringOf(R.string.dialog_title_error),
                    message = message
            )

            eventDispatcher.post(DialogEvent(createAdContext(), data, theme))
        }
    }

    /**
     * Records whose sku has no row are skipped; each matched row is locked, labelled from its
     * state, and has its spinner stopped.
     */
    override fun onPurchasesRestored(purchases: ArrayList<PurchaseRecord>) {
        for (record in purchases) {
            val skuId = record.skuId
            val item = itemViews[skuId] ?: continue
            val buyButton = item.findViewById<ThemeableButton>(R.id.buy)
            val loading = item.findViewById<LoadingView>(R.id.loading_buy)

            buyButton.text = hostActivity.getString(
                    when (record.state) {
                        PurchaseState.PURCHASED -> R.string.billing_bought
                        else -> R.string.billing_pending
                    }
            )

            buyButton.setLocked(true)

            // Stop the spinner, then let the buy button react
            val buttonAction = BuyButtonAction(this, loading, buyButton, 1)
            val params = loading.params
            val stopAction = LoadingStopAction(1, loading, buttonAction)
            params.stopTime = SystemClock.uptimeMillis()
            params.onStop = stopAction

            val bundle = Bundle()
            bundle.putString("sku_id", skuId)
            // One "bought" analytics event carrying the sku id is logged per matched record,
            // pending ones included.
            analytics.log("bought", bundle)
        }
    }

    /**
     * Posts a refresh only while populateItems has not yet got past the loading check; once
     * populateStarted is set, it does nothing.
     */
    override fun refreshOnUiThread() {
        if (!populateStarted) {
            hostActivity.runOnUiThread(RefreshRunnable(13, this))
        }
    }

}
