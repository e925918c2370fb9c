/*
 * A setting row whose instrument is a single themeable button. The constructor takes the button
 * label from styleable index 0 and looks up the button by id. It registers the button for theming
 * and forwards its clicks to buttonClickedCallback when one is set. Later text changes update both
 * the stored label and the button.
 */
package ee.britebex.android.ui.settingitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ee.britebex.android.minesweeper.R;
import ee.britebex.android.view.button.ThemeableButton;

import ia.SettingItem;

import r8.StyleableAttrs;

import ub.ButtonClickCallback;

/**
 * A setting item that shows a single button.
 */
public final class ButtonSettingItem extends SettingItem {
    public final ThemeableButton buttonView;

    public ButtonSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, StyleableAttrs.b, 0, 0);

            // An absent attribute keeps the empty default, and because buttonView is still null
            // here, this call only stores the text.
            setButtonText(a.getString(0) != null ? a.getString(0) : buttonText);
        }

        buttonView = findViewById(R.id.button);
        registerThemeable(buttonView);
        // Applies the label stored earlier, which setButtonText could not push to the
        // still-unbound view.
        buttonView.setText(buttonText);

        buttonView.setOnClickListener(e -> {
            // Clicks before a callback is set are ignored, and the field is read on each click, so
            // replacing or clearing it takes effect at once.
            if (buttonClickedCallback != null) {
                buttonClickedCallback.onButtonClicked();
            }
        });
    }

    @Override
    public int getInstrumentLayoutId() {
        return R.layout.button_setting_instrument;
    }

    public String buttonText = "";
    public final String getButtonText() {
        return buttonText;
    }
    public final void setButtonText(String value) {
        buttonText = value;
        // May be called from the constructor before the button view is bound
        if(buttonView == null) return;
        buttonView.setText(value);
    }


    public ButtonClickCallback buttonClickedCallback;
    public final ButtonClickCallback getOnButtonClicked() {
        return buttonClickedCallback;
    }

    public final void setOnButtonClicked(ButtonClickCallback buttonClickedCallback) {
        this.buttonClickedCallback = buttonClickedCallback;
    }


}
