/*
 * Records a finished game's time and shows the results. b() stores a MinesweeperTime for the given
 * difficulty and duration, stamped with the current wall-clock time, then loads the times for that
 * difficulty and posts a dialog built from them. The returned row number, the list and a localized
 * difficulty name all go into one ResultDialogData, whose close action is a GameFlowAction for the
 * same screen.
 */
package app.mainmenu;

import com.google.android.gms.internal.measurement.E1_2;

import ee.britebex.android.minesweeper.data.AppDatabase;
import ee.britebex.android.minesweeper.data.times.MinesweeperTime;

import app.android.ActionRunner;
import app.android.GameFlowAction;
import app.dao.TimeDao;
import dao.InsertCallable;
import app.queries.TimesByDifficultyQuery;
import app.results.ResultDialogData;

import java.util.List;

public final class TimeRecorder implements h5.a_2 {
    public final int difficulty;
    public final long duration;
    public final GameScreen game;

    public TimeRecorder(GameScreen gameScreen, int difficulty, long duration) {
        this.game = gameScreen;
        this.difficulty = difficulty;
        this.duration = duration;
    }

    @Override // h5.a_2
    public final Object b() {
        this.game.getClass();
        // Wall-clock milliseconds at save time, not the game length; the duration comes from the
        // constructor unchanged.
        long currentTimeMillis = System.currentTimeMillis();
        long duration = this.duration;
        int difficulty = this.difficulty;
        MinesweeperTime minesweeperTime = new MinesweeperTime(null, difficulty, currentTimeMillis, duration, 1, null);
        AppDatabase appDatabase = this.game.database;
        TimeDao timeDao = appDatabase.timeDao();
        InsertCallable insertCallable = new InsertCallable(2, timeDao, minesweeperTime);
        // The insert call's result is read as a Number and narrowed to int, so a value like 42L
        // becomes 42; it becomes the dialog's timeId.
        int intValue = (int) ((Number) y2.b_2.C(timeDao.db, false, true, insertCallable)).longValue();
        TimeDao timeDao2 = appDatabase.timeDao();
        TimesByDifficultyQuery timesQuery = new TimesByDifficultyQuery(difficulty, 2);
        // Fetched after the insert call, using the same difficulty as the new row.
        List<MinesweeperTime> times = (List<MinesweeperTime>) y2.b_2.C(timeDao2.db, true, false, timesQuery);
        String difficultyName = E1_2.i(this.game.context, difficulty);
        GameFlowAction gameFlowAction = new GameFlowAction(this.game, 11);
        i5.h_2.e(difficultyName, "difficultyName");
        i5.h_2.e(times, "minesweeperTimes");
        ResultDialogData resultDialogData = new ResultDialogData();
        resultDialogData.timeId = intValue;
        resultDialogData.difficultyName = difficultyName;
        resultDialogData.times = times;
        resultDialogData.onClose = gameFlowAction;
        // The dialog is posted to the screen rather than shown directly from here.
        this.game.post(new ActionRunner(7, this.game, resultDialogData));
        return S4.n_2.a;
    }
}
