/*
 * Turns touch gestures on the minesweeper board into panning, flinging, zooming and game moves.
 * Scrolling and scaling change the pivot and scale held in the bounds' params. Flinging starts the
 * view's edge animators. Taps and long presses map a screen point to a cell through cellAt and
 * pass a move to the game controller. Down, scroll and scale stop running animations and request a
 * redraw while the board is visible. The firstScroll flag is set on down and cleared by up, fling
 * and the first scroll, so only the opening scroll of a drag is damped.
 */
package app.gesture;

import animation.EdgeAnimator;
import app.game.GameController;
import app.game.MoveType;
import app.mainmenu.StartupAdTask;
import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.game.Move;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;
import geometry.AdHelper;
import threads.AnimationThread;
import ui.canvasview.GestureHandler;
import util.AndroidUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.google.android.gms.internal.ads.FlingAnimators;
import com.google.android.gms.internal.measurement.MotionEvents;
import com.google.android.gms.internal.measurement.PointMath;

import java.util.List;

public final class MinesweeperGestureListener extends GestureHandler {
   public final MinesweeperParams params;
   public final BoardBounds bounds;
   public final MinesweeperView view;
   /**
    * True from a down event until the first scroll, fling or up; while it is set, the next scroll
    * distance is cut to 15%.
    */
   public boolean firstScroll;
   /**
    * Fling speeds above this keep 80% of their velocity; set from 7000 through AndroidUtils.dp.
    */
   public final float flingThreshold;
   /**
    * Fling speeds below this keep 50% of their velocity; set from 3500 through AndroidUtils.dp.
    */
   public final float slowFlingThreshold;

   public MinesweeperGestureListener(MinesweeperParams params, BoardBounds bounds, MinesweeperView view) {
      super();
      this.params = params;
      this.bounds = bounds;
      this.view = view;
      Context context = params.context;
      flingThreshold = AndroidUtils.dp(context, 7000.0F);
      slowFlingThreshold = AndroidUtils.dp(context, 3500.0F);
   }

   @Override
   public final boolean onTouchUp(MotionEvent event) {
      // Returning false leaves the up event unconsumed; the next gesture sets the flag again in
      // onDown.
      firstScroll = false;
      return false;
   }

   // Returns the cell under the point, or null when it is off the board or, with dirty set,
   // outside the cell's inner area.
   public final CellPosition cellAt(PointF point) {
      BoardBounds bounds = this.bounds;
      CellPosition cell = bounds.findCell(point);
      MinesweeperParams params = this.params;
      if (!params.isInside(cell)) {
         return null;
      }

      // In dirty mode a touch counts only inside the cell shrunk by a 3 dp margin. If twice the
      // margin does not fit in both the width and the height, inner stays null and every touch on
      // that cell is rejected.
      if (params.dirty) {
         RectF cellRect = bounds.rectOf(cell);
         float margin = AndroidUtils.dp(params.context, 3.0F);
         float doubled = 2.0F * margin;
         RectF inner;
         if (doubled < cellRect.width() && doubled < cellRect.height()) {
            inner = AdHelper.inset(cellRect, margin);
         } else {
            inner = null;
         }

         if (inner == null || !inner.contains(point.x, point.y)) {
            return null;
         }
      }

      return cell;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      // Arms first-scroll damping and halts any running fling, so the finger takes hold of the
      // board where it now rests.
      firstScroll = true;
      MinesweeperView view = this.view;
      if (view.getParams().visible) {
         view.animators.stop();
         view.postInvalidate();
      }

      return true;
   }

   @Override
   public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
      // A fling ends the drag, so later scrolls of this gesture are not damped.
      this.firstScroll = false;
      if (!params.visible) {
         return false;
      }

      PointF velocity = new PointF(velocityX, velocityY);
      float speed = velocity.length();
      // Faster flings keep a larger share of their velocity, between 0.5 and 0.8.
      float factor;
      if (speed > flingThreshold) {
         factor = 0.8F;
      } else {
         float e = slowFlingThreshold;
         // Between the two thresholds the factor rises linearly from 0.5 to 0.8. For example, with
         // thresholds 3500 and 7000, a speed of 5250 gives 1750 / 3500 * 0.3 + 0.5 = 0.65; a speed
         // equal to either threshold meets the neighbouring branch with no jump.
         factor = speed < e ? 0.5F : (speed - e) / (flingThreshold - e) * 0.3F + 0.5F;
      }

      PointF scaled = PointMath.scale(factor, velocity);
      MinesweeperView view = this.view;
      BoardBounds bounds = view.getBounds();
      // Each axis is animated only while the pivot lies inside the allowed range on that axis;
      // otherwise that axis's animator is left untouched.
      boolean withinHorizontal = AdHelper.isWithinHorizontal(bounds.pivotRange(), bounds.params.pivot.x);
      FlingAnimators animators = view.animators;
      EdgeAnimator horizontal;
      if (withinHorizontal) {
         float x = scaled.x;
         // Setting direction, velocity and a fresh uptime start, and clearing finished, restarts
         // the animator from this fling.
         horizontal = (EdgeAnimator)animators.horizontal;
         horizontal.positive = x > 0.0F;
         horizontal.velocity = x;
         horizontal.startTime = SystemClock.uptimeMillis();
         horizontal.finished = false;
      }

      BoardBounds bounds1 = view.getBounds();
      if (AdHelper.isWithinVertical(bounds1.pivotRange(), bounds1.params.pivot.y)) {
         float y = scaled.y;
         // The variable named horizontal is reused here to hold the vertical animator.
         horizontal = (EdgeAnimator)animators.vertical;
         horizontal.positive = y > 0.0F;
         horizontal.velocity = y;
         horizontal.startTime = SystemClock.uptimeMillis();
         horizontal.finished = false;
      }

      // The redraw is requested even when neither axis was started.
      view.postInvalidate();
      return true;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
      // Points off the board, or near a cell edge in dirty mode, make the long press do nothing.
      CellPosition cell = cellAt(MotionEvents.pointOf(event));
      if (cell == null) {
         return;
      }

      MinesweeperView view = this.view;
      if (view.getParams().ready) {
         GameListener listener = view.getListener();
         int played;
         if (listener != null) {
            Point point = new Point(cell.x, cell.y);
            GameController controller = (GameController)listener;
            // played starts at 1 and is set to 0 when there is no listener or the move is not
            // handled, so the sound plays only for a handled move.
            played = 1;
            boolean handled;
            // Nothing happens while controller.active is set. Before the game starts, the result
            // of openCell decides whether the press counts as handled.
            if (!controller.active) {
               if (!controller.started) {
                  handled = controller.openCell(point);
               } else {
                  MoveType type = null;
                  // After the start, a long press acts only on cells whose valueAt is non-zero:
                  // MARK_CELL on the first run, otherwise OPEN_CELL, and only when the value is
                  // exactly 1. This is the reverse of a tap, which opens on the first run and
                  // marks afterwards.
                  if (controller.valueAt(point) != 0) {
                     if (controller.firstRun) {
                        type = MoveType.MARK_CELL;
                     } else if (controller.valueAt(point) == 1) {
                        type = MoveType.OPEN_CELL;
                     }
                  }

                  if (type != null) {
                     controller.onMove(new Move(type, point));
                     handled = true;
                  } else {
                     handled = false;
                  }
               }
            } else {
               handled = false;
            }

            if (handled) {
               // A handled long press with vibration enabled also starts a StartupAdTask of kind 2
               // with the controller's intensity on a new AnimationThread.
               if (controller.vibrationEnabled) {
                  StartupAdTask task = new StartupAdTask(2, controller.vibrationIntensity, controller);
                  (new AnimationThread(0, task)).start();
               }
            } else {
               played = 0;
            }
         } else {
            played = 0;
         }

         if (played != 0) {
            view.playSoundEffect(0);
         }
      }
   }

   @Override
   public final boolean onScale(ScaleGestureDetector detector) {
      PointF focus = new PointF(detector.getFocusX(), detector.getFocusY());
      float scaleFactor = detector.getScaleFactor();
      BoardBounds bounds = this.bounds;
      MinesweeperParams boundsParams = bounds.params;
      // Keeps the board point under the focus in place while the scale changes.
      PointF pivot = PointMath.subtract(PointMath.divide(boundsParams.scale, focus), boundsParams.pivot);
      // The new scale is clamped between bounds.minScale() and AndroidUtils.dp of 200; for
      // example, a factor of 1.5 on a scale of 100 gives 150 unless that passes the cap.
      float newScale = boundsParams.scale * scaleFactor;
      if (newScale < bounds.minScale()) {
         newScale = bounds.minScale();
      } else if (newScale > AndroidUtils.dp(boundsParams.context, 200.0F)) {
         newScale = AndroidUtils.dp(boundsParams.context, 200.0F);
      }

      boundsParams.updateLayout(newScale);
      // The offset saved before the zoom is reused under the new scale. This must come after
      // updateLayout, so that boundsParams.scale is read with its new value.
      boundsParams.pivot = PointMath.subtract(PointMath.divide(boundsParams.scale, focus), pivot);
      MinesweeperView view = this.view;
      if (view.getParams().visible) {
         view.animators.stop();
         view.postInvalidate();
      }

      GameListener listener = view.getListener();
      if (listener != null) {
         float scale = view.getParams().scale;
         GameController controller = (GameController)listener;
         // While a game is running, each scale step removes message 0 from the controller's
         // handler and posts it again 500 ms later. It therefore fires only once zooming has
         // paused for half a second.
         if (controller.started && !controller.ended) {
            Handler handler = controller.handler;
            handler.removeMessages(0);
            Handler delayed = controller.handler;
            delayed.sendEmptyMessageDelayed(0, 500L);
         }
      }

      return true;
   }

   @Override
   public final boolean onScaleBegin(ScaleGestureDetector detector) {
      // Returning false when animate is off makes ScaleGestureDetector ignore the rest of that
      // scale gesture.
      return params.animate;
   }

   @Override
   public final boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
      MinesweeperParams params = this.params;
      if (!params.visible) {
         return false;
      }

      // Android reports the scroll distance as the previous position minus the current one, so
      // subtracting it below moves the board with the finger.
      PointF delta = new PointF(distanceX, distanceY);
      if (firstScroll) {
         firstScroll = false;
         // Only the first scroll after a down is damped; for example, a 40 px first step becomes 6
         // px.
         delta = PointMath.scale(0.15F, delta);
      }

      // Dividing by the current scale turns screen pixels into board units, so a larger zoom moves
      // the pivot less for the same drag.
      PointF scaled = PointMath.divide(params.scale, delta);
      float x = scaled.x;
      float y = scaled.y;
      BoardBounds bounds = this.bounds;
      RectF rect = bounds.pivotRange();
      MinesweeperParams boundsParams = bounds.params;
      // Outside the allowed range the board moves at half speed.
      if (AdHelper.isWithinHorizontal(rect, boundsParams.pivot.x)) {
         boundsParams.pivot.x = boundsParams.pivot.x - x;
      } else {
         // For example, a 10-unit drag past the range edge moves the pivot only 5 units.
         boundsParams.pivot.x = boundsParams.pivot.x - x / 2.0F;
      }

      if (AdHelper.isWithinVertical(rect, boundsParams.pivot.y)) {
         boundsParams.pivot.y = boundsParams.pivot.y - y;
      } else {
         boundsParams.pivot.y = boundsParams.pivot.y - y / 2.0F;
      }

      MinesweeperView view = this.view;
      if (view.getParams().visible) {
         view.animators.stop();
         view.postInvalidate();
      }

      return true;
   }

   @Override
   public final void onShowPress(MotionEvent event) {
   }

   @Override
   public final boolean onSingleTapUp(MotionEvent event) {
      // A tap needs ready set on this listener's params and also on the view's params.
      boolean ready = params.ready;
      boolean consumed = false;
      if (!ready) {
         return false;
      }

      // Every tap that lands on a cell is consumed, even when no move results; taps off the board
      // return false.
      CellPosition cell = cellAt(MotionEvents.pointOf(event));
      if (cell != null) {
         MinesweeperView view = this.view;
         if (view.getParams().ready) {
            GameListener listener = view.getListener();
            boolean handled;
            if (listener != null) {
               Point point = new Point(cell.x, cell.y);
               GameController controller = (GameController)listener;
               // Nothing happens while controller.active is set. Before the game starts,
               // openCell's result decides the outcome. After that, a non-zero valueAt gives
               // OPEN_CELL on the first run and MARK_CELL otherwise.
               if (!controller.active) {
                  if (!controller.started) {
                     handled = controller.openCell(point);
                  } else {
                     MoveType type;
                     chooseMove: {
                        // For a cell whose valueAt is 0, its number comes from the view's counts
                        // grid. With easy digging (preference default true), a non-zero number,
                        // some mines among the neighbours and at least that many flags give
                        // REVEAL_SURROUNDINGS. For example, a 2 with 2 flags around it qualifies.
                        if (controller.valueAt(point) == 0) {
                           MinesweeperHostActivity activity = controller.activity;
                           SharedPreferences preferences = AndroidUtils.preferences(activity);
                           boolean easyDigging = preferences.getBoolean("is_easy_digging_enabled", true);
                           MinesweeperView boardView = controller.view;
                           if (easyDigging && controller.valueAt(point) == 0) {
                              int markedCount = ((Number)((List)boardView.getCounts().get(point.getY()))
                                      .get(point.getX())).intValue();
                              if (markedCount != 0) {
                                 List<Point> neighbours = point.getNeighbours();
                                 if (controller.countMines(neighbours) != 0 && controller.countFlags(neighbours) >= markedCount) {
                                    type = MoveType.REVEAL_SURROUNDINGS;
                                    // Breaking out of the labelled block keeps REVEAL_SURROUNDINGS
                                    // and skips the hint rule below.
                                    break chooseMove;
                                 }
                              }
                           }

                           if (controller.hinted && controller.valueAt(point) == 0) {
                              int markedCount = ((Number)((List)boardView.getCounts().get(point.getY()))
                                      .get(point.getX())).intValue();
                              if (markedCount != 0) {
                                 List<Point> neighbours = point.getNeighbours();
                                 int mines = controller.countMines(neighbours);
                                 // With hints on, the move is MARK_SURROUNDINGS when flags plus
                                 // mines among the neighbours equal the cell's number. For
                                 // example, a 3 with 1 flag and 2 mines qualifies.
                                 if (mines != 0 && controller.countFlags(neighbours) + mines == markedCount) {
                                    type = MoveType.MARK_SURROUNDINGS;
                                 } else {
                                    type = null;
                                 }
                              } else {
                                 type = null;
                              }
                           } else {
                              type = null;
                           }
                        } else if (controller.firstRun) {
                           type = MoveType.OPEN_CELL;
                        } else {
                           type = MoveType.MARK_CELL;
                        }
                     }

                     if (type != null) {
                        controller.onMove(new Move(type, point));
                        handled = true;
                     } else {
                        handled = false;
                     }
                  }
               } else {
                  handled = false;
               }
            } else {
               handled = false;
            }

            // A handled tap plays the sound but, unlike a long press, starts no vibration task.
            if (handled) {
               view.playSoundEffect(0);
            }
         }

         consumed = true;
      }

      return consumed;
   }
}
