/*
 * One ResultCallback class serves many unrelated small callbacks: kind picks the branch, target
 * holds the captured object, and apply receives the argument. Kinds 1, 7, 9 and 10 return a
 * computed value; all other branches return Unit.INSTANCE after their side effects. The theme
 * branch starts a BackgroundWorker thread whose finishing callback is a ThemeChangeTask, and the
 * difficulty branches store the choice in a field or shared preferences and may post UI work to
 * the activity's UI thread.
 */
package app.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import anim.AnimationHelper;
import app.game.ViewResetRunnable;
import app.jobs.DispatchCallable;
import app.mainmenu.DifficultyFragment;
import app.mainmenu.GameScreen;
import app.mainmenu.LeaderboardAnimator;
import app.mainmenu.MainMenuScreen;
import app.mainmenu.ViewUpdater;
import database.SupportDatabase;
import functions.BlockingAction;
import functions.ResultCallback;
import internal.Intrinsics;
import lang.Unit;
import openhelper.OpenHelperConfig;
import openhelper.OpenHelperFactory;
import room.DatabaseHolder;
import sqlite.SqlConnection;
import sqlite.SqlStatement;
import theme.Theme;
import times.TimeDao;
import utils.AndroidUtils;
import work.SqlSupport;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.data.times.MinesweeperTime;
import ee.britebex.android.ui.settingitem.SliderSettingItem;

// Runs one of several small callbacks, chosen by kind.
public final class LambdaAdapter implements ResultCallback {
   public final int kind;
   /**
    * Cast in apply to whatever type the chosen kind expects; a mismatch surfaces as
    * ClassCastException only when apply runs.
    */
   public final Object target;

   public LambdaAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Fixes kind 2, so apply deletes the row of this time.
    */
   public LambdaAdapter(TimeDao dao, MinesweeperTime time) {
      this.kind = 2;
      this.target = time;
   }

   @Override
   public final Object apply(Object paramVarObject) {
    Unit unit = Unit.INSTANCE;
    Object focusedVarAdapter = this.target;
      switch (this.kind) {
         case 0: {
            Intrinsics.checkNotNullParameter(paramVarObject, "theme");
            MinesweeperHostActivity activity = (MinesweeperHostActivity) focusedVarAdapter;
            // targetTheme is set before the new worker starts, so any earlier BackgroundWorker
            // sees the mismatch and leaves its animation loop.
            activity.targetTheme = (Theme) paramVarObject;
            // The blend starts from a separate copy of the current theme.
            Theme currentTheme = activity.currentTheme().copy();
            Theme selectedTheme = activity.targetTheme;
            ThemeChangeTask chager = new ThemeChangeTask(activity, 2);

            // The frame loop runs on its own thread; caseId 2 makes the ThemeChangeTask save and
            // log the theme once the blend completes.
            new Thread(new BackgroundWorker(currentTheme, selectedTheme, activity, chager, 0)).start();
            break;
         }
         case 1:
            // Returning a placeholder for the collection itself keeps a self-containing collection
            // from recursing while it is turned into text.
            return paramVarObject == focusedVarAdapter ? "(this Collection)" : String.valueOf(paramVarObject);
         case 2: {
            SqlConnection connection = (SqlConnection) paramVarObject;
            Intrinsics.checkNotNullParameter(connection, "_connection");
            MinesweeperTime time = (MinesweeperTime) focusedVarAdapter;
            SqlStatement statement = connection.prepare("DELETE FROM `minesweeper_time` WHERE `id` = ?");

            try {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Integer id = time.getId();
              // Placeholder 1 is the only parameter; a null id goes through bindFirstNull instead
              // of being unboxed, which would throw.
              if (id == null) {
                statement.bindFirstNull();
              } else {
                statement.bindLong(1, id.intValue());
              }

                statement.step();

            } catch (Throwable e) {
                // On failure the statement is closed with the error passed in and the same
                // Throwable is rethrown, so afterWrite is skipped.
                try {
                    throw e;
                } finally {
                    AndroidUtils.closeFinally(statement, e);
                }
            }

            // On success the statement is closed with no cause and afterWrite follows, only after
            // a step that completed.
            AndroidUtils.closeFinally(statement, null);
            SqlSupport.afterWrite(connection);

            return unit;
         }
         case 3: {
            Intrinsics.checkNotNullParameter(paramVarObject, "view");
            View view = (View) paramVarObject;
            AnimationHelper animationHelper = (AnimationHelper) focusedVarAdapter;
            // The view starts 20 dp below its place and fully transparent, then after a 400 ms
            // delay rises and fades in over 600 ms.
            float size = 20.0F;
            MinesweeperHostActivity hostActivity = (MinesweeperHostActivity) animationHelper.host;
            float translation = AndroidUtils.dpToPx(hostActivity, size);
            view.setTranslationY(translation);
            view.setAlpha(0.0F);
            // 0 is View.VISIBLE; the view must be visible before the fade can show it.
            view.setVisibility(0);
            view.animate().alpha(1.0F).translationY(0.0F).setInterpolator(new DecelerateInterpolator()).setDuration(600L).setStartDelay(400L).withEndAction(new ViewResetRunnable(view, 0)).start();
            break;
         }
         case 4: {
            int focusedDifficulty = (Integer) paramVarObject;
            DifficultyFragment difficultyFragment = (DifficultyFragment) focusedVarAdapter;
            // The difficulty is stored on the fragment here and also passed to the animator, which
            // runs later on the UI thread.
            difficultyFragment.difficulty = focusedDifficulty;
            LeaderboardAnimator leaderboardAnimator = new LeaderboardAnimator(difficultyFragment, focusedDifficulty, false, 0);
            difficultyFragment.activity.runOnUiThread(leaderboardAnimator);
            break;
         }
         case 5: {
            int focusedDifficulty = (Integer) paramVarObject;
            MainMenuScreen menuScreen = (MainMenuScreen) focusedVarAdapter;

            Context context = menuScreen.activity;
            Intrinsics.checkNotNullParameter(context, "<this>");
            // The preference file name and key come from string resources and mode 0 is private;
            // apply writes asynchronously, so the value may reach disk after this returns.
            String customKey = context.getString(2131689615);
            Intrinsics.checkNotNullExpressionValue(customKey, "getString(...)");
            SharedPreferences prefs = context.getSharedPreferences(customKey, 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
            String timesKey = context.getString(2131689614);
            Intrinsics.checkNotNullExpressionValue(timesKey, "getString(...)");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(timesKey, focusedDifficulty);
            editor.apply();

            // Only the main menu refreshes its view afterwards; the game-screen branch below
            // stores the value and stops.
            ViewUpdater viewUpdater = new ViewUpdater(menuScreen, 1);
            menuScreen.activity.runOnUiThread(viewUpdater);
            break;
         }
         case 6: {
            int focusedDifficulty = (Integer) paramVarObject;
            Context context = ((GameScreen) focusedVarAdapter).activity;
            Intrinsics.checkNotNullParameter(context, "<this>");
            String customKey = context.getString(2131689615);
            Intrinsics.checkNotNullExpressionValue(customKey, "getString(...)");
            SharedPreferences prefs = context.getSharedPreferences(customKey, 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
            String timesKey = context.getString(2131689614);
            Intrinsics.checkNotNullExpressionValue(timesKey, "getString(...)");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(timesKey, focusedDifficulty);
            editor.apply();
            break;
         }
         // Kinds 7 and 10 only null-check the argument and return the wrapped call's own result.
         case 7:
            Intrinsics.checkNotNullParameter(paramVarObject, "it");
            return ((DispatchCallable)focusedVarAdapter).call();
        case 8: {
            SupportDatabase db = (SupportDatabase) paramVarObject;
            Intrinsics.checkNotNullParameter(db, "db");
            ((DatabaseHolder) focusedVarAdapter).database = db;
            break;
        }
         case 9: {
            OpenHelperConfig config = (OpenHelperConfig) paramVarObject;
            Intrinsics.checkNotNullParameter(config, "config");
            return ((OpenHelperFactory) focusedVarAdapter).create(config);
         }
         case 10:
            Intrinsics.checkNotNullParameter(paramVarObject, "it");
            return ((BlockingAction)focusedVarAdapter).call();
         default:
            ((Float) paramVarObject).floatValue();
            int i = SliderSettingItem.DEFAULT_STEPS;
            ((SliderSettingItem) focusedVarAdapter).updateLabel();
      }

      // Every branch that breaks ends here and returns Unit.INSTANCE.
      return unit;
   }
}
