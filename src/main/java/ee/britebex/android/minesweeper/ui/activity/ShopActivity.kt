/*
 * Builds a shop screen that lists the billing service's shop items and reacts to purchase results.
 * onCreate finds the heading views and sizes the heading space to a quarter of the root height.
 * setupShopItems then either adds a single error row or adds one inflated row per item, storing
 * each row in shopItemViewGroups under its sku id. Clicking buy on a MISSING product starts a
 * purchase and swaps the button for a loading view. onPurchaseSuccess and onPurchaseFail look that
 * row up by sku id, so a row must be registered for the sku before either callback runs.
 */
package ee.britebex.android.minesweeper.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import ee.britebex.android.minesweeper.R
import ee.britebex.android.service.billing.Product
import ee.britebex.android.service.billing.ProductStatus
import ee.britebex.android.service.billing.PurchaseFailure
import ee.britebex.android.service.billing.ShopItem
import ee.britebex.android.theme.Theme
import ee.britebex.android.ui.activity.Activity
import ee.britebex.android.ui.activity.ActivityArgs
import ee.britebex.android.ui.prompt.SimplePrompt
import ee.britebex.android.ui.prompt.SimplePromptArgs
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.loadingview.LoadingView
import ee.britebex.android.view.text.TextView

class ShopActivity(
    args: ActivityArgs,
    theme: Theme
) : Activity(args, theme) {

    // ATTRIBUTES

    companion object {
        private val TAG = ShopActivity::class.java.simpleName
    }

    // ---------- LAYOUT

    private val shopItemViewGroups : HashMap<String, View> = HashMap()

    /**
     * These are assigned in onCreate, so reading them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shopLinearLayout : LinearLayout
    private lateinit var space : Space
    private lateinit var title : TextView

    // ---------- LIFECYCLE

    override val activityLayoutId = R.layout.shop

    // Setup the layout, the heading and the shop items.
    override fun onCreate() {
        // layout
        shopLinearLayout = findViewById(R.id.shop_linear_layout)
        space = findViewById(R.id.shop_heading_space)

        // heading
        title = findViewById(R.id.shop_heading)
        addThemeables(title)

        // heading space
        setHeightTo(space, getHeadingSpaceHeight())

        // Runs after the heading space is sized, so the item rows are appended below an already
        // sized heading.
        setupShopItems()
    }

    // ---------- FUNCTIONs

    override val isExitable = false

    /**
     * Since isExitable is false, back always opens the main menu with the same args and theme.
     */
    override fun onBackPressed() {
        val intent = MainMenuActivity(activityArgs, theme)
        navigateTo(intent)
    }

    override fun onPurchaseSuccess(product: Product) {
        val skuId = product.skuId
        // If no row was registered for this sku, the !! throws NullPointerException.
        val shopItemView : View = shopItemViewGroups[skuId]!!

        // fade out the loading view and fade the button back in
        val buyButton : ThemeableButton = shopItemView.findViewById(R.id.shop_item_button)
        val loadingView : LoadingView = shopItemView.findViewById(R.id.shop_item_loading)

        // Any status other than PURCHASED, such as PENDING or MISSING, is labelled as pending.
        val buttonStringId = when(product.status) {
            ProductStatus.PURCHASED -> R.string.shop_item_purchased

            else -> R.string.shop_item_pending
        }
        val buttonText = context.getString(buttonStringId)
        buyButton.text = buttonText
        // The button is locked whichever label was chosen, so a finished or pending purchase
        // cannot be started again from this row.
        buyButton.setLocked(true)
        // Order matters here: the spinner stops first, then the loading view is hidden at once
        // (duration 0) and set GONE. Only then does the button, left INVISIBLE by the click
        // handler, fade back in over the default 300 ms.
        loadingView.stopRunning({
            fadeOut(loadingView, 0, true){
                fadeIn(buyButton)
            }
        })

        logBought(skuId)
    }

    override fun onPurchaseFail(skuId: String, failure: PurchaseFailure) {
        // This needs the same registered row as onPurchaseSuccess.
        val shopItemView : View = shopItemViewGroups[skuId]!!

        // fade out the loading view and fade the button back in
        val buyButton : ThemeableButton = shopItemView.findViewById(R.id.shop_item_button)
        val loadingView : LoadingView = shopItemView.findViewById(R.id.shop_item_loading)

        // The button keeps its price text and click listener, so the user can try the purchase
        // again.
        loadingView.stopRunning({
            fadeOut(loadingView, 0, true){
                fadeIn(buyButton)
            }
        })

        // Only PRODUCT_MISSING produces a prompt; payment failures and cancellations end silently
        // after the fade.
        showPurchaseFailPrompt(failure)
    }

    // ---------- SHOP STUFF

    // Setup everything needed for the shop (shopItems, shopItemViewGroups)
    private fun setupShopItems() {
        val shopItems : List<ShopItem>? = billingService.shopItems
        // A null list and an empty list show different errors. In either case no item rows are
        // added, so shopItemViewGroups stays empty.
        if(shopItems == null)
            showShopError(getString(R.string.shop_no_connection))
        else if(shopItems.isEmpty())
            showShopError(getString(R.string.shop_no_items))
        else {
            for (shopItem in shopItems) {
                addShopItemToLinearLayout(shopItem)
            }
        }
    }

    // Shows a prompt with a appropriate text based on the failureReason param, if there is one.
    private fun showPurchaseFailPrompt(failureReason: PurchaseFailure) {
        val text = failureMessage(failureReason)
        // A null message means no prompt is shown.
        if(text != null){
            val promptArgs = SimplePromptArgs(
                text,
                getString(R.string.prompt_okay),
                null,
                null
            )
            // this.promptArgs is the inherited property and is passed alongside the local
            // promptArgs built above.
            val prompt = SimplePrompt(this.promptArgs, promptArgs, theme)
            this.prompt(prompt)
        }
    }

    private fun failureMessage(failureReason: PurchaseFailure): String? {
        // The when has no else branch, so a new PurchaseFailure constant will not compile until it
        // is handled here.
        return when (failureReason) {
            PurchaseFailure.PRODUCT_MISSING -> {
                // Inserts the product-not-found text into the general purchase-failure template.
                String.format(
                    context.getString(R.string.shop_purchase_failure),
                    context.getString(R.string.shop_product_not_found)
                )
            }
            PurchaseFailure.PAYMENT_FAILED -> null
            PurchaseFailure.USER_CANCELLED -> null
        }
    }

    // Displays a shop error.
    private fun showShopError(msg: String){
        // inflate
        val inflater: LayoutInflater = context.layoutInflater
        // Passing the parent with attachToRoot false resolves the layout params without attaching
        // the view; addView attaches it below.
        val view: View = inflater.inflate(R.layout.shop_error, shopLinearLayout, false)

        // text
        val message : TextView = view.findViewById(R.id.shop_error_msg)
        message.text = msg
        addThemeables(message)

        // add to layout
        shopLinearLayout.addView(view)
    }

    // Adds the shopItem to the shopLinearLayout.
    private fun addShopItemToLinearLayout(shopItem: ShopItem) {
        val inflater: LayoutInflater = context.layoutInflater
        val view: View = inflater.inflate(R.layout.shop_item, shopLinearLayout, false)
        // The row is registered before its status is checked, so rows for purchased or pending
        // products can also be looked up.
        shopItemViewGroups[shopItem.skuId] = view

        val name : TextView = view.findViewById(R.id.shop_item_name)
        val description : TextView = view.findViewById(R.id.shop_item_description)
        val buyButton : ThemeableButton = view.findViewById(R.id.shop_item_button)
        val loadingView : LoadingView = view.findViewById(R.id.shop_item_loading)

        addThemeables(name, description, buyButton, loadingView)

        name.text = cutProductName(shopItem.name)
        description.text = shopItem.description
        // Each row starts with its loading view stopped.
        loadingView.isRunning = false


        val product = billingService.getProduct(shopItem.skuId)
        when (product.status) {
            ProductStatus.PURCHASED -> {
                buyButton.text = context.getString(R.string.shop_item_purchased)
                buyButton.setLocked(true)
            }
            ProductStatus.PENDING -> {
                buyButton.text = context.getString(R.string.shop_item_pending)
                buyButton.setLocked(true)
            }
            // Only MISSING products get a price label and a click listener. Any status matched by
            // the else branch keeps the layout's default text and gets no handler.
            ProductStatus.MISSING -> {
                val buyString = context.getString(R.string.shop_buy_button_format)
                // The item's price string fills the buy-button format.
                buyButton.text = String.format(buyString, shopItem.price)

                buyButton.setOnClickListener {
                    logBuyClicked(shopItem.skuId)
                    billingService.buyItem(shopItem.skuId)

                    // The button becomes INVISIBLE rather than GONE, so the row keeps its size.
                    // The loading view then appears instantly and starts running once its
                    // zero-length fade ends.
                    fadeOut(it, shouldGoGone = false)
                    fadeIn(loadingView, 0) { loadingView.startRunning() }
                }
            }
            else -> {}
        }


        shopLinearLayout.addView(view)
    }

    // Tries to strip productName of information that is in brackets and the brackets themselves.
    private fun cutProductName(productName: String): String {
        var cutProductName = productName
        // indexOf returns -1 when " (" is absent, and subSequence(0, -1) then throws the exception
        // caught below, so the name stays whole. For example, "Pack (App)" becomes "Pack", while
        // "Pack" is left unchanged.
        val sepIndex = productName.indexOf(" (")
        try {
            cutProductName = productName.subSequence(0, sepIndex).toString()
        } catch (ignore: StringIndexOutOfBoundsException) {
        }
        return cutProductName
    }

    /**
     * Logs the buy click as an analytics event with the sku id as its single parameter.
     */
    fun logBuyClicked(skuId: String) {
        val bundle = Bundle()
        val param1 = getString(R.string.analytic_param_sku_id)
        val event = getString(R.string.analytic_log_buy_clicked)

        bundle.putString(param1, skuId)
        logAnalyticsEvent(event, bundle)
    }

    /**
     * Logs a finished purchase, using the same sku-id parameter as logBuyClicked.
     */
    private fun logBought(skuId: String) {
        val bundle = Bundle()
        val param1 = getString(R.string.analytic_param_sku_id)
        val event = getString(R.string.analytic_log_bought)

        bundle.putString(param1, skuId)
        logAnalyticsEvent(event, bundle)
    }

    // ---------- LAYOUT

    // Returns the desired height of the heading space into which the title is displayed.
    private fun getHeadingSpaceHeight(): Int {
        // For example, a root height of 1920 px gives 1920 × 0.25 = 480 px.
        val proportionOfScreen = 0.25
        return (rootView.height * proportionOfScreen).toInt()
    }

    private fun setHeightTo(view: View, height: Int) {
        val params = view.layoutParams
        params.height = height
        // Assigning layoutParams back, rather than only mutating them, makes the view request a
        // new layout with the new height.
        view.layoutParams = params
    }

    /**
     * The view is reset to visible and fully opaque first, so the fade always starts from fully
     * shown. When it ends, shouldGoGone chooses GONE, which frees the space, or INVISIBLE, which
     * keeps it, and then endAction runs.
     */
    fun fadeOut(view: View, duration: Long=300, shouldGoGone: Boolean=false, endAction: (()->Unit)? = null) {
        view.visibility = View.VISIBLE
        view.alpha=1.0f
        view.animate()
            .alpha(0.0f)
            .setDuration(duration)
            .withEndAction {
                view.alpha=0.0f
                if(shouldGoGone)
                    view.visibility = View.GONE
                else
                    view.visibility = View.INVISIBLE

                endAction?.invoke()
            }
            .start()
    }

    /**
     * The view is made visible at alpha 0 before animating, so it never flashes at full opacity.
     * Alpha is set to 1 again at the end before endAction runs.
     */
    fun fadeIn(view: View, duration: Long=300, endAction: (()->Unit)? = null) {
        view.visibility = View.VISIBLE
        view.alpha = 0.0f
        view.animate()
            .alpha(1.0f)
            .setDuration(duration)
            .withEndAction {
                view.alpha = 1.0f
                endAction?.invoke()
            }
            .start()
    }
}
