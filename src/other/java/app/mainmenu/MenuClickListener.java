/*
 * Handles clicks on the main menu, with kind choosing the action. The actions are a hidden tap
 * counter, starting a new game after clearing the saved unfinished one, resuming a saved game, and
 * asking before replacing an unfinished game. The rest open settings, purchases, the times screen
 * or prompts. It reads and writes state kept on MainMenuScreen: boardSize as a tap counter,
 * logoLongPressed, and resumeVisible. The confirmation path reuses this class: kind 3 hands the
 * dialog a kind 1 listener, so confirming clears the saved game before startGame runs.
 */
package app.mainmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.L_2;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.game.MinesweeperState;
import ee.britebex.android.view.swipeselector.SwipeSelectorView;

import java.util.List;

import app.ads.AdHelper;
import app.android.BaseApplication;
import app.base.ScreenContext;
import app.board.Board;
import app.board.Dimensions;
import app.config.RemoteConfig;
import dao.MinefieldQuery;
import dao.MinesweeperDao;
import app.dialog.Dialogs;
import app.game.GameParams;
import app.host.HostContext;
import app.launch.ResumeGameAction;
import app.prompts.PromptLifecycle;
import app.prompts.PromptState;
import app.prompts.PromptsAction;
import app.text.StringUtils;
import app.theme.Theme;
import app.themes.BoardThemes;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MainMenuScreen list;

    public MenuClickListener(MainMenuScreen mainMenuScreen, int kind) {
        this.kind = kind;
        this.list = mainMenuScreen;
    }

    @Override
    public final void onClick(View view) {
        MainMenuScreen mainMenuScreen = this.list;
        switch (this.kind) {
            case 0:
                // Every tenth tap, when enabled, shows the stored minefield count per difficulty
                mainMenuScreen.boardSize++;
                // boardSize serves as the tap counter here. It counts up to 10 and is reset to 0
                // whether or not logoLongPressed is set, so the next report needs ten more taps.
                if (mainMenuScreen.boardSize == 10) {
                    mainMenuScreen.boardSize = 0;
                    if (mainMenuScreen.logoLongPressed) {
                        GameParams[] difficulties = BoardThemes.difficulties;
                        String string = "";
                        int i = 0;
                        // Reads the first six entries of BoardThemes.difficulties, so that array
                        // must hold at least six.
                        while (i < 6) {
                            GameParams gameParams = difficulties[i];
                            Board board = gameParams.toBoard();
                            Board board2 = gameParams.toBoard();
                            MinesweeperDao minesweeperDao = mainMenuScreen.database.minesweeperDao();
                            Dimensions size = board.size;
                            // Counts the stored minefields that match this difficulty's width,
                            // height and mine count. The query runs synchronously inside onClick.
                            MinefieldQuery minefieldQuery = new MinefieldQuery(size.width, size.height, board2.mineCount);
                            List list = (List) AdHelper.query(minesweeperDao.database, true, false, minefieldQuery);
                            // Appends one count per difficulty, for example "3, 0, 5, " after
                            // three passes.
                            string = "" + string + list.size() + ", ";
                            i++;
                        }
                        StringUtils.removeSuffix(string, ", ");
                        mainMenuScreen.post(new ResumeGameAction(true, mainMenuScreen, string));
                        return;
                    }
                    return;
                }
                return;
            case 1: {
                SwipeSelectorView swipeSelectorView = mainMenuScreen.difficultySelector;
                if (swipeSelectorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("difficultySelector");
                    swipeSelectorView = null;
                }
                int selection = swipeSelectorView.getSelection();
                Context context = mainMenuScreen.activity;
                // The unfinished game is stored under the difficulty index as its key. For
                // example, selection 2 removes key "2" from the "unfinished_minesweeper"
                // preferences.
                SharedPreferences sharedPreferences = context.getSharedPreferences("unfinished_minesweeper", 0);
                String string2 = String.valueOf(selection);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.remove(string2);
                // apply writes to disk in the background, but the in-memory preferences already
                // lack the key when startGame runs.
                edit.apply();
                mainMenuScreen.startGame();
                return;
            }
            case 2: {
                MinesweeperState minesweeperState = mainMenuScreen.getSavedState();
                MinesweeperHostActivity activity = mainMenuScreen.activity;
                // getSavedDifficulty must return a valid index into difficulties, or this throws.
                GameParams savedGameParams = BoardThemes.difficulties[AdHelper.getSavedDifficulty(activity)];

                String difficulty = E1_2.i(activity, savedGameParams.difficulty);
                Bundle bundle = new Bundle();
                bundle.putString("difficulty", difficulty);
                mainMenuScreen.analytics.logEvent("game_resumed", bundle);
                ScreenContext createContext = mainMenuScreen.createContext();
                mainMenuScreen.navigateTo(new GameScreen(savedGameParams, minesweeperState, true, createContext, mainMenuScreen.theme));
                return;
            }
            case 3:
                // When a resumable game is shown, starting a new one needs confirmation first.
                // Without a resumable game, the game starts at once.
                if (mainMenuScreen.resumeVisible) {
                    String string3 = mainMenuScreen.getString(2131689598);
                    String string4 = mainMenuScreen.getString(2131689593);
                    String string5 = mainMenuScreen.getString(2131689594);
                    Dialogs.showConfirmation(mainMenuScreen, string4, new MenuClickListener(mainMenuScreen, 1), string5, null, string3, 216);
                    return;
                }
                mainMenuScreen.startGame();
                return;
            case 4: {
                ScreenContext createContext2 = mainMenuScreen.createContext();
                mainMenuScreen.navigateTo(new SettingsScreen(createContext2, mainMenuScreen.theme));
                return;
            }
            case 5: {
                ScreenContext createContext3 = mainMenuScreen.createContext();
                mainMenuScreen.navigateTo(new RestorePurchasesScreen(createContext3, mainMenuScreen.theme));
                return;
            }
            case 6: {
                int savedDifficulty = AdHelper.getSavedDifficulty(mainMenuScreen.activity);
                ScreenContext createContext4 = mainMenuScreen.createContext();
                // The times screen opens at the saved difficulty, not at the selector's current
                // position.
                mainMenuScreen.navigateTo(new DifficultyFragment(savedDifficulty, createContext4, mainMenuScreen.theme));
                return;
            }
            default: {
                MinesweeperHostActivity activity = mainMenuScreen.hostActivity;

                // The activity's container and application must both be set before prompts can be
                // shown; each throws UninitializedPropertyAccessException otherwise.
                FrameLayout requireContainer = activity.promptsContainer;
                if (requireContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("promptsContainer");
                    requireContainer = null;
                }
                FirebaseAnalytics analytics = activity.getAnalytics();
                PromptState promptState = activity.promptState();
                BaseApplication application = activity.application;
                if (application == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("application");
                    application = null;
                }
                RemoteConfig remoteConfig = application.getRemoteConfig();
                HostContext hostContext = new HostContext(requireContainer, activity, analytics, activity, activity, promptState, remoteConfig);
                L_2 lifecycle = activity.lifecycle;
                PromptLifecycle promptLifecycle = new PromptLifecycle(lifecycle, hostContext);
                Theme theme = activity.currentTheme();
                String placement = activity.placement;
                // The prompts use the activity's theme and placement as they are at click time.
                activity.show(new PromptsAction(placement, promptLifecycle, theme));
                return;
            }
        }
    }
}
