/*
 * Handles a buy-button click. It logs buy_clicked with the product's SKU and builds a one-product
 * in-app query. It then records the SKU on the billing manager and sends the query with a
 * PurchaseCallback. Finally it fades the clicked view out and the loading view in. The UI changes
 * start right after the query is issued; this method does not wait for any result.
 */
package app.screen;

import app.query.ProductListBuilder;

import android.os.Bundle;
import android.view.View;

import app.mainmenu.RestorePurchasesScreen;

import com.google.android.gms.internal.play_billing.B_2;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.view.loadingview.LoadingView;

import app.products.ProductInfo;

import app.anim.AnimationListener;

import app.request.QueryRequest;

import app.callback.PurchaseCallback;

import app.params.ProductParamsBuilder;

import app.store.ProductParams;

import app.store.BillingClientImpl;

import app.launcher.GameLauncher;

import app.billing.BillingManager;

import app.support.AppUtils;

import app.internal.Intrinsics;

public final class PurchaseClickListener implements View.OnClickListener {
    public final RestorePurchasesScreen screen;
    public final ProductInfo product;
    public final LoadingView loadingView;

    public PurchaseClickListener(
            RestorePurchasesScreen screen,
            ProductInfo product,
            LoadingView loadingView) {
        this.screen = screen;
        this.product = product;
        this.loadingView = loadingView;
    }

    @Override
    public final void onClick(View view) {
        ProductInfo productInfo = product;
        String skuId = productInfo.skuId;

        GameLauncher launcher = this.screen;
        Bundle bundle = new Bundle();
        bundle.putString("sku_id", skuId);
        launcher.analytics.logEvent("buy_clicked", bundle);
        BillingManager billingManager = launcher.billingManager;
        String productSkuId = productInfo.skuId;
        // Both the SKU and the activity are null-checked before any billing objects are built.
        Intrinsics.checkNotNullParameter(productSkuId, "skuId");
        MinesweeperHostActivity activity = launcher.activity;
        Intrinsics.checkNotNullParameter(activity, "activity");

        ProductParamsBuilder paramsBuilder = new ProductParamsBuilder();
        paramsBuilder.productId = productSkuId;
        // "inapp" is the Play Billing product type for one-time products, as opposed to
        // subscriptions.
        paramsBuilder.productType = "inapp";
        ProductParams productParams = paramsBuilder.build();
        ProductListBuilder productListBuilder = new ProductListBuilder();
        productListBuilder.setProductList(AppUtils.listOf(productParams));

        // A null product list is rejected before the request is constructed.
        if ((B_2) productListBuilder.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        QueryRequest request = new QueryRequest(productListBuilder);
        // The SKU is stored on the billing manager before the query goes out, and the callback is
        // given that same manager and the activity.
        billingManager.productId = productSkuId;
        PurchaseCallback callback = new PurchaseCallback(2, billingManager, activity);
        ((BillingClientImpl) billingManager.client).query(request, callback);

        Intrinsics.checkNotNull(view);
        // The clicked view fades out with delay 300L, false and no follow-up action, while the
        // loading view fades in with delay 0L.
        RestorePurchasesScreen.fadeOutView(view, 300L, false, null);
        LoadingView loadingView = this.loadingView;
        // AnimationListener kind 15 is given the loading view itself.
        RestorePurchasesScreen.fadeInView(loadingView, 0L, new AnimationListener(15, loadingView));
    }
}
