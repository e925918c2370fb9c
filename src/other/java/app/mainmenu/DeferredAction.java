/*
 * Runs one of three small jobs on a screen, picked by kind, when invoke is called. Kind 0 loads
 * best times for a difficulty into a DifficultyFragment, kind 1 writes a number into a
 * GameScreen's mine counter, and any other kind applies a setting through a SettingsScreen's
 * activity. The screen passed in must match the kind, because invoke casts it without checking.
 */
package app.mainmenu;

import android.widget.TextView;

import app.ads.AdHelper;
import app.animation.AnimationListener;
import app.base.BaseScreen;
import app.data.TimeDao;
import app.data.TimesByDifficultyQuery;
import app.util.BlockingAction;
import app.view.ViewUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredAction implements BlockingAction {
    public final int kind;
    public final BaseScreen list;
    /**
     * Holds the difficulty for kind 0, the count shown for kind 1, or the setting for the default
     * branch.
     */
    public final int value;

    public DeferredAction(BaseScreen screen, int value, int kind) {
        this.kind = kind;
        this.list = screen;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // DifficultyFragment.initViews starts this branch on its own AnimationThread. The
                // query result is stored in times, and the view update is handed back through
                // post.
                DifficultyFragment difficultyFragment = (DifficultyFragment) this.list;
                TimeDao timeDao = difficultyFragment.database.timeDao();
                TimesByDifficultyQuery timesByDifficultyQuery = new TimesByDifficultyQuery(this.value, 1);
                difficultyFragment.times = (List) AdHelper.query(timeDao.database, true, false, timesByDifficultyQuery);
                difficultyFragment.post(new AnimationListener(9, difficultyFragment));
                return Unit.INSTANCE;
            }
            case 1: {
                GameScreen gameScreen = (GameScreen) this.list;
                TextView textView = gameScreen.minesCountView;
                // A null counter view throws UninitializedPropertyAccessException naming the
                // field, so setText is never reached with null.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("minesCountView");
                    textView = null;
                }
                textView.setText(String.valueOf(this.value));
                return Unit.INSTANCE;
            }
            default: {
                SettingsScreen settingsScreen = (SettingsScreen) this.list;
                ViewUtils.applySetting(settingsScreen.activity, this.value);
                return Unit.INSTANCE;
            }
        }
    }
}
