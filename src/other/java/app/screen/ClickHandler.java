/*
 * Click listener whose kind picks one of two actions. Kind 0 treats owner as a
 * RestorePurchasesScreen and data as a ProductInfo, pushes a ThemePreviewScreen for that product,
 * and turns loading off. Any other kind wraps data, an OnClickListener, in a
 * SwitchAnimationListener with the clicked view, then runs it through GameLauncher.runAnimated on
 * the owner cast to ButtonAction.
 */
package app.screen;

import app.android.SwitchAnimationListener;

import app.mainmenu.RestorePurchasesScreen;
import app.mainmenu.ThemePreviewScreen;

import android.view.View;

import app.products.ProductInfo;

import app.launcher.GameLauncher;

import app.text.TextHelper;

import app.button.ButtonAction;

public final class ClickHandler implements View.OnClickListener {
    // Selects which of the two click actions this instance runs.
    public final int kind;
    public final Object data;
    public final GameLauncher owner;

    public ClickHandler(GameLauncher owner, Object obj, int i) {
        this.kind = i;
        this.owner = owner;
        this.data = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RestorePurchasesScreen screen = (RestorePurchasesScreen) this.owner;
                // getClass() only forces a null check here and throws NullPointerException if
                // owner is null.
                screen.getClass();
                ProductInfo productInfo = (ProductInfo) this.data;
                String name = productInfo.title;
                int separatorIndex = TextHelper.indexOf(name, " (", 0, false, 6);
                try {
                    // Keeps the text before the separator; for example, the title "Dark theme
                    // (Premium)" with index 10 becomes "Dark theme".
                    CharSequence prefix = name.subSequence(0, separatorIndex);
                    name = prefix.toString();
                } catch (StringIndexOutOfBoundsException e) {
                    // No " (" in the title: keep the full title.
                }
                // The preview reuses this screen's args and theme along with the product's SKU and
                // the trimmed name.
                screen.push(new ThemePreviewScreen(productInfo.skuId, name, screen.screenArgs, screen.theme));
                screen.setLoading(false);
                break;
            default:
                View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                SwitchAnimationListener switchAnimationListener = new SwitchAnimationListener(3, onClickListener, view);
                ButtonAction buttonAction = (ButtonAction) this.owner;
                // getClass() acts as a null check on the owner before it is handed to runAnimated.
                buttonAction.getClass();
                GameLauncher.runAnimated(buttonAction, switchAnimationListener, 2);
                break;
        }
    }
}
