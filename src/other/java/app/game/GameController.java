/*
 * Runs one minesweeper game on top of a MinesweeperView, reading and updating its grid of integer
 * cell states. The constructor starts a MinefieldLoader on a background thread. start2 then either
 * restores a saved game or lays out a hidden empty board and starts a second loader. The first tap
 * goes through openCell, which chooses a mine layout from the templates, builds neighbour counts
 * and replays the tap as an open move; later gestures arrive through onMove and applyMove.
 * minesRemaining, unrevealedCells, mineLocations and the started, exploded, ended and active flags
 * carry the game between these calls.
 */
package app.game;

import app.android.ActionRunner;
import app.android.GameFlowAction;
import app.animators.OverlayAnimator;
import app.animators.PulseAnimator;
import app.animators.RotationAnimator;
import app.checks.Intrinsics;
import app.collections.ArraysKt;
import app.collections.CollectionConversions;
import app.collections.CollectionUtils;
import app.collections.EmptyList;
import app.collections.SetBuilders;
import app.errors.UnmatchedBranchException;
import app.fill.FloodFill;
import app.geometry.Transforms;
import app.gesture.BoardBounds;
import app.gesture.BoardCoordinate;
import app.gesture.ClickArea;
import app.gesture.GameListener;
import app.helpers.AdHelper;
import app.mainmenu.BoardAnimationTask;
import app.mainmenu.DeferredAction;
import app.mainmenu.GameScreen;
import app.mainmenu.StartupAdTask;
import app.reveal.RevealAnimation;
import app.shapes.TemplateShape;
import dao.MinesweeperDao;
import app.support.AppUtils;
import app.templates.MinefieldPlacement;
import app.templates.MinefieldTemplate;
import app.templates.Orientation;
import app.threads.AnimationThread;
import app.tuples.ValuePair;
import app.ui.GameHandler;
import app.util.AndroidUtils;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.game.MinesweeperState;
import ee.britebex.android.minesweeper.game.Move;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameController implements GameListener {

    public final FirebaseAnalytics analytics;
    public final boolean vibrationEnabled;
    /**
     * Read as an int preference defaulting to 50; markMines multiplies it by 4 before passing it
     * to the vibration task.
     */
    public final long vibrationIntensity;
    public final GameParams params;
    public final MinesweeperView view;
    public final GameScreen callback;

    /**
     * Each applied move is appended here; openCell clears the list before replaying the first tap,
     * so that tap becomes its first entry.
     */
    public List<Move> moveHistory;
    public final MinesweeperDao minefieldStore;
    public final MinesweeperState savedState;
    public final MinesweeperHostActivity activity;
    /**
     * Non-mine cells whose state is not 0. refreshUnrevealed rebuilds it and opening removes
     * cells, and the game is won once it is empty with no explosion.
     */
    public final HashSet<Point> unrevealedCells;
    /**
     * Replaced as a whole by openCell or by a saved state; buildCounts, refreshUnrevealed and
     * chording all read it.
     */
    public HashSet<Point> mineLocations;
    public boolean hinted;
    public boolean firstRun;
    public boolean exploded;
    public boolean ended;
    public boolean started;
    /**
     * While true, publishMinesLeft, the end-of-game posts and the shake and vibration in markMines
     * are all skipped.
     */
    public boolean active;
    public long startTime;
    /**
     * Can go negative, because each mark decrements it without a lower bound.
     */
    public int minesRemaining;
    /**
     * Starts as an empty list. While it stays empty, openCell finds no placement and returns
     * false.
     */
    public List<MinefieldTemplate> constraints;
    public int pendingUpdates;
    public boolean released;
    /**
     * Must be assigned before release, which throws if it is null.
     */
    public GameHandler handler;

    /**
     * Preferences and the analytics instance are read once here, so later changes to those
     * settings do not affect this game.
     */
    public GameController(final GameParams params, final MinesweeperView view, final MinesweeperState savedState,
                          final GameScreen callback, final MinesweeperDao minefieldStore,
                          final MinesweeperHostActivity activity) {
        Intrinsics.checkParameter(params, "gameParams");
        Intrinsics.checkParameter(view, "minesweeperView");
        Intrinsics.checkParameter(minefieldStore, "minefieldDao");
        Intrinsics.checkParameter(activity, "context");

        this.firstRun = true;

        this.mineLocations = new HashSet<>();
        this.constraints = EmptyList.INSTANCE;
        this.moveHistory = new ArrayList<>();
        this.unrevealedCells = new HashSet<>();
        this.activity = activity;
        this.params = params;
        this.view = view;
        this.savedState = savedState;
        this.callback = callback;
        this.minefieldStore = minefieldStore;
        this.vibrationEnabled = AndroidUtils.preferences(activity).getBoolean("is_vibration_enabled", true);
        this.vibrationIntensity = AndroidUtils.preferences(activity).getInt("vibration_intensity", 50);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(activity);
        Intrinsics.checkExpression(instance, "getInstance(...)");
        this.analytics = instance;

        // Loader mode 0 runs off the UI thread straight away; start2 later starts mode 1 only when
        // there is no saved state.
        new AnimationThread(0, new MinefieldLoader(this, 0)).start();
    }

    /**
     * Before the game starts, every move type except OPEN_CELL is dropped and never recorded;
     * openCell sets started only after it has replayed the first tap through here.
     */
    public final void onMove(final Move move) {
        final MoveType type = move.getType();
        final MoveType openCell = MoveType.OPEN_CELL;
        if (type != openCell && !started) return;
        applyMove(move);
        moveHistory.add(move);
    }

    /**
     * Applies one move by its type's ordinal and pushes the changed cells to the view in ClickArea
     * batches. Afterwards it checks whether the game has been won or has exploded, and ends the
     * game if so.
     */
    public final void applyMove(final Move move) {
        final MinesweeperView view = this.view;
        final HashSet<Point> unrevealedCells = this.unrevealedCells;


        switch (move.getType().ordinal()) {
            case 0 -> {
                final Point location = move.getLocation();

                final int value = valueAt(location);
                // Only cells in state 1 can be opened; any other value leaves the board unchanged,
                // but the end-of-game check below still runs.
                if (value != 1) {
                    break;
                }
                if (mineLocations.contains(location)) {
                    markMines(SetBuilders.hashSetOf(new Point[]{location}));
                } else {
                    final FloodFill floodFill = new FloodFill(view.getState(), view.getCounts());
                    final ClickArea area = new ClickArea(0);
                    // The flood fill starts from the tapped cell alone and fills revealed with
                    // every cell it opens.
                    floodFill.expand(AppUtils.singletonList2(location));

                    final ArrayList d = floodFill.revealed;
                    for (final Object next : d) {
                        final Point point = (Point) next;
                        // A flag caught in the opened area gives its mine back to the counter.
                        if (isFlagged(point)) {
                            ++minesRemaining;
                        }
                        area.addCell(point);
                        unrevealedCells.remove(point);
                    }

                    // When the fill reports animated, the view is told which cell to animate the
                    // reveal outward from.
                    if (floodFill.animated) {
                        view.applyAreaFrom(area, location);
                    } else {
                        view.applyArea(area);
                    }
                    publishMinesLeft();
                    // Only the first open starts the reveal animation, at the centroid of the
                    // opened cells. For example, opening (1,1) and (3,1) sums to (4,2), which
                    // divided by 2 gives (2,1).
                    if (!started) {
                        Point point = new Point(0, 0);
                        for (final Object next : d) {
                            final Point point1 = (Point) next;
                            point = point.plus(point1);
                        }
                        final Point scale = point.div(d.size());
                        final RevealAnimation task = new RevealAnimation(this, location, scale, 1);
                        new AnimationThread(0, task).start();
                    }
                }
            }
            case 1 -> {
                final Point location = move.getLocation();
                final int value = valueAt(location);

                final ClickArea area;
                // Toggles a cell between states 1 and 2, the value isFlagged counts as a flag.
                // Going 1 to 2 takes one from the counter and going 2 to 1 puts it back; any other
                // state leaves the board unchanged.
                if (value == 1) {
                    --minesRemaining;
                    area = new ClickArea(2);
                } else {
                    if (value != 2) {
                        break;
                    }
                    ++minesRemaining;
                    area = new ClickArea(1);
                }
                publishMinesLeft();
                area.addCell(location);
                view.applyArea(area);
            }
            case 2 -> {
                final Point location = move.getLocation();

                // Chording: only unflagged neighbours of the tapped cell are opened or can
                // explode.
                final Iterable neighbours = location.getNeighbours();
                final ArrayList list = new ArrayList<>();
                for (Object element : neighbours) {
                    if (!isFlagged((Point) element)) list.add(element);
                }

                final FloodFill floodFill = new FloodFill(view.getState(), view.getCounts());
                final ClickArea area = new ClickArea(0);
                final ClickArea area2 = new ClickArea(3);

                final Iterator iterator3 = list.iterator();
                final ArrayList list2 = new ArrayList<>();
                while (true) {
                    boolean b = iterator3.hasNext();
                    if (!b) {
                        break;
                    }
                    final Object next = iterator3.next();
                    final Point point = (Point) next;
                    if (mineLocations.contains(point) && !isFlagged(point)) {
                        list2.add(next);
                    }
                }

                // unflagged mines among the neighbours blow up instead of being opened
                final HashSet<Point> hitMines = CollectionConversions.toHashSet(list2);
                final Iterator<Point> iterator5 = hitMines.iterator();

                while (iterator5.hasNext()) {
                    final Point next = iterator5.next();
                    // Each unflagged mine found among the neighbours lowers the counter here.
                    --minesRemaining;
                    area2.addCell(next);
                }

                // Opens all unflagged neighbours at once, including those that are mines.
                floodFill.expand(list);

                final Iterator<Point> iterator6 = floodFill.revealed.iterator();
                while (iterator6.hasNext()) {
                    final Point next = iterator6.next();
                    if (isFlagged(next)) ++minesRemaining;
                    // Mine cells reached by the fill are left out of the opened area and are drawn
                    // by markMines instead.
                    if (!hitMines.contains(next)) {
                        area.addCell(next);
                        unrevealedCells.remove(next);
                    }
                }
                if (floodFill.animated) {
                    view.applyAreaFrom(area, location);
                } else {
                    view.applyArea(area);
                }

                if (!hitMines.isEmpty()) {
                    markMines(hitMines);
                }
                publishMinesLeft();
            }
            case 3 -> {
                // Puts every neighbour still in state 1 into one state-2 batch and lowers the
                // counter by their number; with three such neighbours it drops by 3.
                final Iterable neighbours = move.getLocation().getNeighbours();
                final ArrayList<Object> list = new ArrayList<>();
                for (Object element : neighbours) {
                    if (valueAt((Point) element) == 1) {
                        list.add(element);
                    }
                }

                final ClickArea area = new ClickArea(2);
                for (final Object obj : list) {
                    area.addCell((Point) obj);
                }
                view.applyArea(area);
                minesRemaining -= list.size();
                publishMinesLeft();
            }
            default -> throw new UnmatchedBranchException(0);
        }

        // Win check: every non-mine cell is open and nothing has exploded. The game records a
        // counter, then moves each remaining state-1 cell into the state-2 batch.
        if (unrevealedCells.isEmpty() && !exploded) {
            Intrinsics.checkParameter(activity, "<this>");
            X1_2.p(activity, "games_won_count");
            ended = true;
            final ClickArea area = new ClickArea(2);
            final int size = view.getState().get(0).size();

            // i runs over columns (x) and j over rows (y), matching Point(x, y) and the
            // state[y][x] layout.
            for (int i = 0; i < size; ++i) {
                for (int j = 0, size2 = view.getState().size(); j < size2; ++j) {
                    final int intValue = ((Number) view.getState().get(j).get(i)).intValue();
                    if (intValue == 1) {
                        area.addCell(new Point(i, j));
                    }
                }
            }

            view.applyArea(area);
            if (!active) {
                final GameScreen callback = this.callback;
                if (callback != null) {
                    callback.post(new GameFlowAction(callback, 1));
                }
            }
        } else if (exploded) {
            final Point location = move.getLocation();
            ended = true;
            if (!active) {
                final GameScreen callback2 = this.callback;
                if (callback2 != null) {
                    Intrinsics.checkParameter(location, "mineLocation");
                    callback2.post(new ActionRunner(8, callback2, location));
                }
            }
        }

    }

    /**
     * Reads state[y][x] and returns 0 for any point off the board. This lets neighbour walks at
     * the edges go past the border without an index check, as long as the grid has at least one
     * row.
     */
    public final int valueAt(final Point point) {
        final MinesweeperView view = this.view;
        final List<List<Integer>> stateAtGesture = view.getState();
        final int firstSize = stateAtGesture.get(0).size();
        final int secondSize = view.getState().size();
        int n;
        if (point.getX() >= 0 && point.getX() < firstSize && point.getY() >= 0 && point.getY() < secondSize) {
            final int index = point.getY();
            final List<Integer> value = view.getState().get(index);
            final int index2 = point.getX();
            n = value.get(index2);
        } else {
            n = 0;
        }
        return n;
    }

    /**
     * Must run after the view is attached. With a saved state it rebuilds the game from it and
     * marks it started; otherwise it prepares a hidden board of the configured size and waits for
     * the first tap.
     */
    public final void start2() {
        final MinesweeperView view = this.view;
        view.setDrawingOptimizationEnabled(true);
        view.setListener(this);
        final GameParams params = this.params;

        if (this.savedState != null) {
            view.setState(this.savedState.getState());
            moveHistory = savedState.getMoves();
            mineLocations = savedState.getMineLocations();
            // Counts are derived again from the restored mine set rather than saved, so they
            // always match mineLocations.
            view.setCounts(buildCounts(mineLocations));
            started = true;
            view.setInteractingWithBoardEnabled(true);
            view.setZoomingEnabled(true);
            view.setScrollingEnabled(true);

            final List<List<Integer>> data = view.getState();
            int flaggedCount = 0;

            for (int i = 0; i < data.size(); ++i) {
                for (int j = 0, size = data.get(0).size(); j < size; ++j) {
                    final int intValue = data.get(i).get(j);
                    // States 2 to 5 each count against the mine total. For example, 10 mines with
                    // 3 such cells leaves 7.
                    if (intValue == 2 || intValue == 3 || intValue == 4 || intValue == 5) {
                        ++flaggedCount;
                    }
                }
            }

            minesRemaining = params.mines - flaggedCount;
            final GameScreen callback = this.callback;
            if (callback != null) {
                callback.restoreControls();
            }
            refreshUnrevealed();
            publishMinesLeft();
            final GameScreen callback2 = this.callback;
            if (callback2 != null) {
                // Mode 0 is used when the screen wants an animated entrance, and mode 2 otherwise.
                if (callback2.animateIn) {
                    final BoardAnimationTask task = new BoardAnimationTask(callback2.savedState, callback2, 0);
                    callback2.post(task);
                } else {
                    final BoardAnimationTask task = new BoardAnimationTask(callback2.savedState, callback2, 2);
                    callback2.post(task);
                }
            }
        } else {
            view.setInteractingWithBoardEnabled(true);
            // Content stays hidden, and zoom and scroll stay off, until openCell has placed the
            // mines.
            view.setContentVisible(false);
            view.setupBoard(params.width, params.height);
            view.setZoomingEnabled(false);
            view.setScrollingEnabled(false);
            minesRemaining = params.mines;

            new AnimationThread(0, new MinefieldLoader(this, 1)).start();

        }
    }

    /**
     * Counts cells in state 2. The increment check throws through throwCountOverflow if the count
     * ever wraps past Integer.MAX_VALUE.
     */
    public final int countFlags(final List<Point> cells) {
        if (cells.isEmpty()) return 0;
        int n = 0;
        for (final Point cell : cells) {
            if (isFlagged(cell) && ++n < 0) {
                ArraysKt.throwCountOverflow();
                throw null;
            }
        }
        return n;
    }

    /**
     * Counts cells whose state is 1 and guards against overflow in the same way as countFlags.
     */
    public final int countMines(final List<Point> cells) {
        int n = 0;
        if (!(cells instanceof Collection) || !(cells).isEmpty()) {
            for (final Point cell : cells) {
                if (valueAt(cell) == 1 && ++n < 0) {
                    ArraysKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        return n;
    }

    /**
     * Handles the first tap. It picks a template placement so that the tapped cell, or a cell near
     * it, is safe, installs its mines and replays the open there. Returns false when no template
     * yields a placement.
     */
    public final boolean openCell(final Point location) {
        final MinesweeperView view = this.view;
        final long uptimeMillis = SystemClock.uptimeMillis();
        rk boardState = view.gestures;
        // An overlay animation still running at the moment of the tap is stopped and the board is
        // redrawn.
        if (((OverlayAnimator) boardState.m).isRunning(uptimeMillis)) {
            final OverlayAnimator overlayAnimator = (OverlayAnimator) boardState.m;
            overlayAnimator.stopped = true;
            overlayAnimator.running = false;
            view.redraw();
        }

        MinesweeperHostActivity context = activity;
        Intrinsics.checkParameter(context, "<this>");
        X1_2.p(context, "games_clicked_open_count");


        // The counter is reset to the full mine count, since the board is being laid out again.
        minesRemaining = params.mines;
        final List<MinefieldTemplate> constraints = this.constraints;
        Intrinsics.checkParameter(constraints, "<this>");
        MinefieldPlacement placement = null;

        // use a template whose safe area covers the tapped cell, otherwise the one that comes nearest to it
        if (!constraints.isEmpty()) {
            // First pass: for each template, try every orientation and take the first one that
            // maps the tap onto a safe cell. The mines are then placed around the tap itself.
            final Iterator iterator = constraints.iterator();
            while (iterator.hasNext()) {
                final MinefieldTemplate constraint = (MinefieldTemplate) iterator.next();
                final Orientation[] values = Orientation.values();
                int n = values.length;
                Orientation direction = null;
                for (int i = 0; i < n; i++) {
                    Orientation orientation = values[i];
                    Point point = Transforms.transformPoint(location, constraint.shape.size, orientation);
                    if (constraint.safeCells.contains(point)) {
                        direction = orientation;
                        break;
                    }
                }
                if (direction != null) {
                    final HashSet templateMines = constraint.mines;
                    final TemplateShape shape = constraint.shape;
                    final HashSet<Point> cellsInDirection = Transforms.transformCells(templateMines, shape, direction);
                    placement = new MinefieldPlacement(location, cellsInDirection, constraint.id);
                    break;
                }
            }
            // Second pass: for each template, find the orientation and safe cell that come closest
            // to the mapped tap. Its candidate opens that safe cell, mapped back through the same
            // orientation.
            if (placement == null) {
                final List<MinefieldTemplate> templates = constraints;
                final ArrayList arrayList = new ArrayList();
                for (MinefieldTemplate constraint : templates) {
                    final Orientation[] values2 = Orientation.values();
                    final ArrayList arrayList2 = new ArrayList(values2.length);

                    for (final Orientation orientation : values2) {
                        final Point y = Transforms.transformPoint(location, constraint.shape.size, orientation);
                        arrayList2.add(new ValuePair(orientation, y));
                    }

                    final Map candidates = CollectionUtils.toMap(arrayList2);
                    final TemplateShape shape = constraint.shape;
                    final HashSet<Point> d = constraint.safeCells;
                    float minDistance = Float.MAX_VALUE;
                    Orientation direction2 = null;
                    Point withMinDistance2 = null;

                    for (final Point point2 : d) {
                        for (final Map.Entry entry : (Set<Map.Entry>) candidates.entrySet()) {
                            final Orientation key = (Orientation) entry.getKey();
                            Point value = (Point) entry.getValue();
                            final float distanceTo = value.distanceTo(point2);
                            // Strict less-than keeps the first minimum found, so equal distances
                            // do not change the choice.
                            if (distanceTo < minDistance) {
                                direction2 = key;
                                minDistance = distanceTo;
                                withMinDistance2 = point2;
                            }
                        }
                    }

                    final Orientation direction = direction2;
                    final Point withMinDistance = withMinDistance2;
                    MinefieldPlacement candidate = null;
                    if (direction != null && withMinDistance != null) {
                        final HashSet templateMines = constraint.mines;
                        HashSet set = Transforms.transformCells(templateMines, shape, direction);
                        Point location2 = Transforms.transformPoint(withMinDistance, shape.size, direction);
                        candidate = new MinefieldPlacement(location2, set, constraint.id);
                    }

                    if (candidate != null) {
                        arrayList.add(candidate);
                    }
                }
                final MinefieldPlacement minBy = (arrayList.isEmpty()) ? null :
                        (MinefieldPlacement) arrayList.get(0);
                Iterator iterator1;
                if (minBy == null) {
                    placement = null;
                } else {
                    // A single candidate is used as it is. Otherwise the one whose location is
                    // nearest the tap wins, and ties keep the earlier template.
                    if (arrayList.size() == 1) {
                        placement = minBy;
                    } else {
                        iterator1 = arrayList.iterator();
                        Object next = iterator1.next();
                        final Point point = ((MinefieldPlacement) next).location;
                        float distance = point.distanceTo(location);
                        do {
                            final Object next2 = iterator1.next();
                            final Point point2 = ((MinefieldPlacement) next2).location;
                            final float distance2 = point2.distanceTo(location);
                            if (Float.compare(distance, distance2) > 0) {
                                next = next2;
                                distance = distance2;
                            }
                        } while (iterator1.hasNext());
                        placement = (MinefieldPlacement) next;
                    }
                }
            }
        }

        final MinefieldPlacement message = placement;
        final Point expansion;
        if (message == null) {
            expansion = null;
        } else {
            Long i = message.id;
            // With a template id, an ActionRunner with code 2 runs on a background thread; without
            // one, E1_2.v is called with the activity instead.
            if (i != null) {
                new AnimationThread(0, new ActionRunner(2, this, i)).start();
            } else {
                E1_2.v(this.activity);
            }

            this.mineLocations = message.mines;


            view.setCounts(this.buildCounts(this.mineLocations));

            view.setShowHint(false);
            // When the zoom level calls for grid lines but they are not yet allowed, the pulse
            // animator is restarted from now before the lines are enabled.
            if (view.getShouldLinesBeVisibleBasedOnZoomLevel() && !view.getAreLinesAllowed()) {
                final PulseAnimator pulseAnimator = (PulseAnimator) boardState.o;
                pulseAnimator.startTime = SystemClock.uptimeMillis();
                pulseAnimator.active = true;
                view.setAreLinesAllowed(true);
            }
            view.setCounts(this.buildCounts(this.mineLocations));
            view.setShowHint(false);
            this.startTime = System.currentTimeMillis();
            final GameScreen gameScreen2 = this.callback;
            if (gameScreen2 != null) {
                // startTime was set just above, so the timer starts at about 0 ms.
                gameScreen2.startTimer(System.currentTimeMillis() - this.startTime);
            }
            final GameScreen gameScreen3 = this.callback;
            if (gameScreen3 != null) {
                gameScreen3.restoreControls();
            }
            // Must follow the new mineLocations, or mine cells would be counted as unrevealed.
            this.refreshUnrevealed();
            this.publishMinesLeft();
            this.moveHistory.clear();
            expansion = message.location;
        }
        // Without a placement nothing is opened, the board stays hidden and the game does not
        // start.
        if (expansion == null) return false;
        view.setContentVisible(true);
        view.setZoomingEnabled(true);
        view.setScrollingEnabled(true);
        // Goes through onMove, so the move is recorded; started is still false here, which makes
        // applyMove run the first-reveal animation.
        onMove(new Move(MoveType.OPEN_CELL, expansion));
        started = true;
        // analytics
        final boolean isSuperEasy = expansion.equals(location);
        FirebaseAnalytics firebase = this.analytics;
        Intrinsics.checkParameter(firebase, "<this>");
        final String eventName = "first_click";
        final Bundle bundle = new Bundle();
        bundle.putBoolean("was_safe_area", isSuperEasy);
        // was_safe_area is true only when the first pass matched, meaning the opened cell is the
        // tap itself.
        firebase.logEvent(eventName, bundle);
        return true;
    }

    public final boolean isInProgress() {
        return this.started && !this.ended;
    }

    public final boolean isFlagged(final Point point) {
        final int value = valueAt(point);
        boolean b = false;
        if (value == 2) {
            b = true;
        }
        return b;
    }

    /**
     * Draws the given mines as exploded, lowers the counter by their number and sets exploded.
     * Unless active is set, it also shakes the board and may vibrate.
     */
    public final void markMines(final HashSet<Point> mineCells) {
        final int size = mineCells.size();
        minesRemaining -= size;
        publishMinesLeft();
        final ClickArea area = new ClickArea(3);

        for (final Point obj : mineCells) {
            area.addCell(obj);
        }

        final MinesweeperView view = this.view;
        view.applyArea(area);
        this.exploded = true;
        if (!this.active) {
            // The shake starts from the mines' centroid. For example, mines at (2,2) and (4,2)
            // give (3,2), which is then converted to screen coordinates.
            Point point = new Point(0, 0);

            int i = mineCells.size();
            for (final Point mineCell : mineCells) {
                point = point.plus(mineCell);
            }
            final Point div = point.div(i);
            Intrinsics.checkParameter(div, "fromLocation");
            final BoardCoordinate boardCoordinate = new BoardCoordinate(div);
            final rk gestureState = view.gestures;
            final BoardBounds boardBounds = (BoardBounds) gestureState.b;
            PointF fp = AdHelper.toPointF(boardBounds.toScreen(boardCoordinate));
            PointF min = AdHelper.toPointF(boardBounds);

            // shake the board away from the exploded mines
            PointF r = X1_2.u(min, fp);
            // The shake direction is the angle of the vector from the board bounds to the centroid
            // on screen.
            final float atan2 = (float) Math.atan2(r.y, r.x);
            // Amplitude is an eighth of the board size; a size of 800 gives 100, and it starts at
            // full strength.
            final float n = boardBounds.size() / 8.0f;
            final RotationAnimator rotationAnimator = (RotationAnimator) gestureState.l;
            rotationAnimator.amplitude = n;
            rotationAnimator.angle = atan2;
            rotationAnimator.currentAmplitude = n;
            final long uptimeMillis = SystemClock.uptimeMillis();
            rotationAnimator.lastTime = uptimeMillis;
            rotationAnimator.startTime = uptimeMillis;
            // With the default intensity of 50 this gives 200. The vibration task only starts when
            // vibration is enabled.
            final long n3 = this.vibrationIntensity * 4L;
            if (this.vibrationEnabled) {
                new AnimationThread(0, new StartupAdTask(2, n3, this)).start();
            }

        }

    }

    /**
     * Clears active and released, removes each code in messageCodes from the handler's queue, then
     * quits its looper, so the handler cannot be reused after this.
     */
    public final void release() {
        this.active = false;
        this.released = false;
        final GameHandler handler = this.handler;
        if (handler != null) {
            for (final Integer code : GameConstants.messageCodes) {
                handler.removeMessages(code);
            }
            final GameHandler handler2 = this.handler;
            if (handler2 != null) {
                handler2.getLooper().quit();
            } else {
                Intrinsics.throwUninitialized("handler");
                throw null;
            }
        } else {
            Intrinsics.throwUninitialized("handler");
            throw null;
        }
    }

    /**
     * Posts the current counter to the GameScreen as a DeferredAction with mode 1. It does nothing
     * while active is set or when there is no callback.
     */
    public final void publishMinesLeft() {
        if (this.active) {
            return;
        }
        final GameScreen callback = this.callback;
        if (callback != null) {
            int remaining = this.minesRemaining;
            callback.post(new DeferredAction(callback, remaining, 1));
        }

    }

    /**
     * Rebuilds the unrevealed set from scratch: every cell whose state is not 0 and that is not a
     * mine. Running it before mineLocations is set would count mine cells too.
     */
    public final void refreshUnrevealed() {
        this.unrevealedCells.clear();
        final List<List<Integer>> state = view.getState();
        final int size = state.get(0).size();
        for (int i = 0; i < size; ++i) {
            for (int j = 0, size2 = state.size(); j < size2; ++j) {
                final Point point = new Point(i, j);
                if (!this.mineLocations.contains(point)) {
                    if (state.get(j).get(i) != 0) {
                        this.unrevealedCells.add(point);
                    }
                }
            }
        }
    }

    /**
     * Back-dates startTime by n so that elapsed time continues from n. For example, n = 30000 puts
     * startTime 30 s in the past, and the timer starts at n.
     */
    public final void restoreElapsed(final long n) {
        this.startTime = System.currentTimeMillis() - n;
        final GameScreen callback = this.callback;
        if (callback != null) {
            callback.startTimer(n);
        }
    }

    /**
     * Captures the state grid, mines, moves, zoom, elapsed milliseconds and centre cell, so that
     * start2 can rebuild the game from the result.
     */
    public final MinesweeperState snapshotState() {
        final MinesweeperView view = this.view;
        final List<List<Integer>> state = view.getState();
        final HashSet mineLocations = this.mineLocations;
        final List<Move> moves = this.moveHistory;
        float scalePx = view.getScalePx();
        // An infinite or NaN scale is replaced by the value from E1_2.n, so the snapshot never
        // stores it.
        if (Float.isInfinite(scalePx) || Float.isNaN(scalePx)) {
            scalePx = E1_2.n(activity);
        }
        final Point centerCell = view.getCenterCell();
        final long millis = System.currentTimeMillis();
        return new MinesweeperState(state, mineLocations, moves, scalePx, millis - this.startTime, centerCell);
    }

    /**
     * Builds a grid the same size as the state, indexed [y][x]. Each cell holds 9 if it is a mine,
     * otherwise the number of mines among its neighbours; a cell beside two mines gets 2.
     */
    public final ArrayList<ArrayList<Integer>> buildCounts(final HashSet<Point> mines) {
        final List<List<Integer>> state = view.getState();
        final int size = state.get(0).size();
        final int size2 = state.size();

        final ArrayList<ArrayList<Integer>> list = new ArrayList<>(size2);
        for (int i = 0; i < size2; ++i) {
            final ArrayList list2 = new ArrayList(size);
            for (int j = 0; j < size; ++j) {
                final Point point = new Point(j, i);
                int n2;
                // 9 marks a mine, other cells hold the number of neighbouring mines
                if (mines.contains(point)) {
                    n2 = 9;
                } else {
                    final List<Point> neighbours = point.getNeighbours();
                    if (neighbours instanceof Collection && (neighbours).isEmpty()) {
                        n2 = 0;
                    } else {
                        int c = 0;
                        for (final Point point2 : neighbours) {
                            // The neighbour count is checked for overflow in the same way as
                            // countFlags.
                            if (mines.contains(point2) && ++c < 0) {
                                ArraysKt.throwCountOverflow();
                                throw null;
                            }
                        }
                        n2 = c;
                    }
                }
                list2.add(n2);

            }
            list.add(list2);
        }
        return list;
    }
}
