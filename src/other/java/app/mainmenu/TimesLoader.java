/*
 * Loads the saved times for one difficulty into a DifficultyFragment, then posts an AnimationTask
 * to show them and passes the animate flag along. LeaderboardAnimator starts it on an
 * AnimationThread once the leaderboard has faded out and been hidden.
 */
package app.mainmenu;

import java.util.List;

import app.ads.AdHelper;
import app.data.TimeDao;
import app.data.TimesByDifficultyQuery;
import app.game.AnimationTask;
import app.util.BlockingAction;

import kotlin.Unit;

public final class TimesLoader implements BlockingAction {
    public final DifficultyFragment list;
    public final int value;
    public final boolean animate;

    public TimesLoader(DifficultyFragment difficultyFragment, int value, boolean animate) {
        this.list = difficultyFragment;
        this.value = value;
        this.animate = animate;
    }

    @Override
    public final Object invoke() {
        DifficultyFragment difficultyFragment = this.list;
        TimeDao timeDao = difficultyFragment.database.timeDao();
        int value = this.value;
        TimesByDifficultyQuery timesByDifficultyQuery = new TimesByDifficultyQuery(value, 1);
        // times is written before the post, so the posted task reads the new list.
        difficultyFragment.times = (List) AdHelper.query(timeDao.database, true, false, timesByDifficultyQuery);
        difficultyFragment.post(new AnimationTask(1, difficultyFragment, this.animate));
        return Unit.INSTANCE;
    }
}
