/*
 * Callback that receives a view's window insets and returns the insets to use.
 */
package app.scroll;

import android.view.View;

public interface InsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets);
}
