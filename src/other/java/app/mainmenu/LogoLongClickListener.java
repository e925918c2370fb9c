/*
 * Marks the main menu's logo as long-pressed through logoLongPressed and returns true to consume
 * the long click.
 */
package app.mainmenu;

import android.view.View;

public final class LogoLongClickListener implements View.OnLongClickListener {
    public final MainMenuScreen screen;

    public LogoLongClickListener(MainMenuScreen mainMenuScreen) {
        this.screen = mainMenuScreen;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.screen.logoLongPressed = true;
        return true;
    }
}
