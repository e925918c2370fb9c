/*
 * Routes a view click to one of several screen actions, picked by the integer kind and applied to
 * the target object, which each branch casts to the type it expects. A target of the wrong type
 * for its kind fails with a ClassCastException on click.
 */
package app.android

import android.view.View
import app.choice.ChoiceScreen
import app.mainmenu.RestorePurchasesScreen
import app.message.MessageScreen
import app.navigation.GameLauncher
import app.prompt.PromptScreen
import app.screen.ResetTask
import ee.britebex.android.minesweeper.MinesweeperHostActivity
import ee.britebex.android.view.burgerbackbutton.BurgerBackParams

/**
 * Click listener that performs one of several actions, chosen by [kind], on [target].
 */
class ViewClickListener(
    val kind: Int,
    val target: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // MinesweeperHostActivity: go back when the navigation button shows back
            0 -> {
                // The host activity only goes back when its navigation button is in its back
                // state; otherwise the click does nothing.
                val params = (target as MinesweeperHostActivity).navigationButton.params as BurgerBackParams
                if (params.backActive) {
                    (target as MinesweeperHostActivity).onBackPressed()
                }
            }
            1 -> GameLauncher.launch(target as PromptScreen, null, 3)
            // RestorePurchasesScreen: retry the restore
            2 -> {
                val screen = target as RestorePurchasesScreen
                // Clearing the flag first makes repeated clicks do nothing while it stays false;
                // the view scrolls to the top, the spinner starts, and any visible message or
                // content fades out over 300 ms before the reset animation starts with the new
                // task.
                if (screen.retryEnabled) {
                    screen.retryEnabled = false
                    screen.titledLayout.scrollView.smoothScrollTo(0, 0)
                    screen.loading.setRunning(true)
                    val reset = ResetTask(screen, 1)
                    if (screen.message.visibility == View.VISIBLE) {
                        RestorePurchasesScreen.fadeOut(screen.message, 300L, false, null)
                    }
                    if (screen.contentLayout.visibility == View.VISIBLE) {
                        RestorePurchasesScreen.fadeOut(screen.contentLayout, 300L, false, null)
                    }
                    RestorePurchasesScreen.animateReset(screen, screen.loading, reset, 1)
                }
            }
            // Continue once a choice has been made
            3 -> {
                val screen = target as ChoiceScreen
                // Both conditions must hold, and the choice is confirmed before the next screen is
                // launched.
                if (screen.isInteractive() && screen.isChosen) {
                    screen.confirmChoice()
                    GameLauncher.launch(screen, null, 3)
                }
            }
            else -> {
                (target as MessageScreen).onDismiss?.invoke()
                GameLauncher.launch(target, null, 3)
            }
        }
    }
}
