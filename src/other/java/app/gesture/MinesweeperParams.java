/*
 * Holds the state a minesweeper view draws from and the geometry helpers that read it. The board
 * is a list of rows of Integer kinds, read as board.get(y).get(x), and reads that fall off it
 * become false, 0 or null. rebuildArrows fills edgeStyles with a shape per cell corner, and
 * buildArrowMap compares those stored shapes with the shapes a ClickArea would give if its cells
 * took its region value. findRegions scans a rectangle for solid blocks and stops early once
 * cancelled is set, while startSolver resets that flag and the result before starting a new worker
 * thread. updateLayout switches size flags from the scale and then lays out the digit positions
 * again.
 */
package app.gesture;

import display.DisplayUtils;

import model.CellRange;

import collections.CollectionUtils;

import animation.ThemeColorSelector;

import app.render.RegionResult;

import app.support.AppUtils;

import app.theme.EditorTheme;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Size;

import com.google.android.gms.internal.ads.LayoutToggles;
import com.google.android.gms.internal.ads.TextPaintHolder;
import com.google.android.gms.internal.measurement.PointMath;

import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperView;

import state.Phase;

import events.AnimationListener;

import errors.UnexpectedCaseException;

import callbacks.ResultCallback;

import animators.Animator;
import animators.PulseAnimator;

import corners.Corner;
import corners.CornerKey;
import corners.CornerShape;
import corners.CornerStyles;

import themes.Theme;

import ui.canvasview.ViewParams;

import threads.AnimationThread;

import geometry.AdHelper;

import grid.RectIteration;

import regions.CoveredCellMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class MinesweeperParams extends ViewParams {
    public boolean complete;
    public boolean dirty;
    public EditorTheme fullTheme;
    public final MinesweeperView view;
    public boolean solving;
    public boolean pending;
    /**
     * Checked by findRegions before each candidate; once set, the scan stops and returns null.
     * startSolver clears it.
     */
    public boolean cancelled;
    public boolean paused;
    public boolean flagged;
    public boolean showHints = true;
    public boolean largeLayout;
    public boolean mediumLayout;
    public boolean tabletLayout;
    public float scale = 1.0f;
    public PointF pivot = new PointF();
    public PointF translation = new PointF();
    /**
     * Rows of Integer kinds, addressed as board.get(y).get(x), starting as a single cell of kind
     * 0. columnCount and boardBounds take the width from row 0, so the board is assumed
     * rectangular and never empty.
     */
    public ArrayList board = CollectionUtils.arrayListOf(new List[]{CollectionUtils.arrayListOf(new Integer[]{0})});
    public List start = AppUtils.singletonList(AppUtils.singletonList(0));
    public final LinkedList pendingTasks = new LinkedList();
    public RegionResult result;
    /**
     * Maps each CornerKey (cell plus corner) to the shape rebuildArrows computed for the current
     * board; buildArrowMap only reports corners that have an entry here.
     */
    public HashMap edgeStyles = new HashMap();
    public boolean initialized = true;
    public boolean running = true;
    public GameListener listener;
    /**
     * Indexed by digit 0 to 8 once layoutDigits has run; empty until then.
     */
    public PointF[] digitOffsets = new PointF[0];
    public boolean drawReady = true;
    public boolean animate = true;
    public boolean visible = true;
    public boolean ready = true;
    public final Animator animator = new Animator();
    public String statusText = "Tap to begin.";
    public Phase phase = Phase.INITIAL;
    public final TextPaintHolder textPaint;
    public AnimationThread solverThread;

    /**
     * fullTheme holds a default EditorTheme until setTheme replaces it, and animator.value starts
     * at 1.
     */
    public MinesweeperParams(Context context, MinesweeperView view) {
        super(context);
        this.view = view;
        this.fullTheme = new EditorTheme(0, false, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8388607);
        this.textPaint = new TextPaintHolder(context);
        this.animator.value = 1.0f;
    }

    /**
     * Picks a ResultCallback for a cell kind: kinds 2 and 4 share one selector, as they share a
     * group in matchesKind, kind 3 gets another, and every other kind falls back to
     * DefaultKindSelector.
     */
    public static ResultCallback forKind(int i) {
        return (i == 2 || i == 4) ? new ThemeColorSelector(28) : i == 3 ? new ThemeColorSelector(29) : new DefaultKindSelector(0);
    }

    /**
     * Chooses the shape of one corner of a cell from its 3x3 neighbourhood, indexed
     * state[row][column] with the cell at [1][1]. For each corner, first is the side met just
     * before it going clockwise and second the side just after, so for TOP_LEFT first is the left
     * cell and second the top cell. Both sides set gives FULL when the diagonal is also set and
     * MISSING when it is not; one side gives SIDE_A or SIDE_B; neither gives NONE, whatever the
     * diagonal.
     */
    public static CornerShape cornerStyle(Corner corner, Boolean[][] state) {
        boolean first;
        boolean second;
        boolean diagonal;
        switch (corner) {
            case TOP_LEFT:
                first = state[1][0].booleanValue();
                second = state[0][1].booleanValue();
                diagonal = state[0][0].booleanValue();
                break;
            case TOP_RIGHT:
                first = state[0][1].booleanValue();
                second = state[1][2].booleanValue();
                diagonal = state[0][2].booleanValue();
                break;
            case BOTTOM_RIGHT:
                first = state[1][2].booleanValue();
                second = state[2][1].booleanValue();
                diagonal = state[2][2].booleanValue();
                break;
            case BOTTOM_LEFT:
                first = state[2][1].booleanValue();
                second = state[1][0].booleanValue();
                diagonal = state[2][0].booleanValue();
                break;
            default:
                // Reached only for a Corner constant beyond the four handled here; a null corner
                // already fails when the switch reads it.
                throw new UnexpectedCaseException(0);
        }
        CornerShape cornerShape;
        // Example: TOP_RIGHT with the top and right neighbours matching but the top-right one not
        // gives CORNER_MISSING_TOP_RIGHT.
        if (first && second) {
            if (diagonal) {
                switch (corner) {
                    case TOP_LEFT:
                        cornerShape = CornerStyles.CORNER_FULL_TOP_LEFT;
                        break;
                    case TOP_RIGHT:
                        cornerShape = CornerStyles.CORNER_FULL_TOP_RIGHT;
                        break;
                    case BOTTOM_RIGHT:
                        cornerShape = CornerStyles.CORNER_FULL_BOTTOM_RIGHT;
                        break;
                    case BOTTOM_LEFT:
                        cornerShape = CornerStyles.CORNER_FULL_BOTTOM_LEFT;
                        break;
                    default:
                        throw new UnexpectedCaseException(0);
                }
            } else {
                switch (corner) {
                    case TOP_LEFT:
                        cornerShape = CornerStyles.CORNER_MISSING_TOP_LEFT;
                        break;
                    case TOP_RIGHT:
                        cornerShape = CornerStyles.CORNER_MISSING_TOP_RIGHT;
                        break;
                    case BOTTOM_RIGHT:
                        cornerShape = CornerStyles.CORNER_MISSING_BOTTOM_RIGHT;
                        break;
                    case BOTTOM_LEFT:
                        cornerShape = CornerStyles.CORNER_MISSING_BOTTOM_LEFT;
                        break;
                    default:
                        throw new UnexpectedCaseException(0);
                }
            }
        } else if (first) {
            switch (corner) {
                case TOP_LEFT:
                    cornerShape = CornerStyles.CORNER_SIDE_A_TOP_LEFT;
                    break;
                case TOP_RIGHT:
                    cornerShape = CornerStyles.CORNER_SIDE_A_TOP_RIGHT;
                    break;
                case BOTTOM_RIGHT:
                    cornerShape = CornerStyles.CORNER_SIDE_A_BOTTOM_RIGHT;
                    break;
                case BOTTOM_LEFT:
                    cornerShape = CornerStyles.CORNER_SIDE_A_BOTTOM_LEFT;
                    break;
                default:
                    throw new UnexpectedCaseException(0);
            }
        } else if (second) {
            switch (corner) {
                case TOP_LEFT:
                    cornerShape = CornerStyles.CORNER_SIDE_B_TOP_LEFT;
                    break;
                case TOP_RIGHT:
                    cornerShape = CornerStyles.CORNER_SIDE_B_TOP_RIGHT;
                    break;
                case BOTTOM_RIGHT:
                    cornerShape = CornerStyles.CORNER_SIDE_B_BOTTOM_RIGHT;
                    break;
                case BOTTOM_LEFT:
                    cornerShape = CornerStyles.CORNER_SIDE_B_BOTTOM_LEFT;
                    break;
                default:
                    throw new UnexpectedCaseException(0);
            }
        } else {
            switch (corner) {
                case TOP_LEFT:
                    cornerShape = CornerStyles.CORNER_NONE_TOP_LEFT;
                    break;
                case TOP_RIGHT:
                    cornerShape = CornerStyles.CORNER_NONE_TOP_RIGHT;
                    break;
                case BOTTOM_RIGHT:
                    cornerShape = CornerStyles.CORNER_NONE_BOTTOM_RIGHT;
                    break;
                case BOTTOM_LEFT:
                    cornerShape = CornerStyles.CORNER_NONE_BOTTOM_LEFT;
                    break;
                default:
                    throw new UnexpectedCaseException(0);
            }
        }
        return cornerShape;
    }

    /**
     * Tests whether board cell (X, Y) is in the same kind group as code. Any exception while
     * reading, such as a negative or too large index or a non-Number entry, is swallowed and
     * counts as no match, so cells off the board never match.
     */
    public static boolean match(ArrayList board, int X, int Y, int code) {
        try {
            if (matchesKind(code, ((Number) ((List) board.get(Y)).get(X)).intValue())) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    /**
     * Returns match results for the 3x3 block centred on cell as [dy + 1][dx + 1], with the centre
     * at [1][1]; every entry is non-null, which cornerStyle relies on when unboxing.
     */
    public static Boolean[][] neighborhood(ArrayList board, CellPosition cell, int kind) {
        int x = cell.x;
        int y = cell.y;
        return new Boolean[][]{new Boolean[]{match(board, x - 1, y - 1, kind), match(board, x, y - 1, kind), match(board, x + 1, y - 1, kind)}, new Boolean[]{match(board, x - 1, y, kind), match(board, x, y, kind), match(board, x + 1, y, kind)}, new Boolean[]{match(board, x - 1, y + 1, kind), match(board, x, y + 1, kind), match(board, x + 1, y + 1, kind)}};
    }

    // Kinds 1 and 5 count as one group, as do kinds 2 and 4; any other kind only matches itself.
    public static boolean matchesKind(int i, int i2) {
        if (i == 1 || i == 5) {
            if (i2 == 1 || i2 == 5) {
                return true;
            }
        } else if (i != 2 && i != 4) {
            return i2 == i;
        } else if (i2 == 2 || i2 == 4) {
            return true;
        }
        return false;
    }

    @Override
    public final Theme getTheme() {
        return this.theme;
    }

    public final PointF scaled(float value) {
        return PointMath.plus(PointMath.times(value, this.pivot), this.translation);
    }

    /**
     * Returns the raw Integer at the cell, or null instead of throwing when the cell is off the
     * board.
     */
    public final Integer valueAt(CellPosition location) {
        try {
            return (Integer) ((List) this.board.get(location.y)).get(location.x);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Like match, but cells inside region are read as if they already held regionValue, so the
     * result previews the board after the region is filled.
     */
    public final boolean matchesInRegion(int x, int y, int rv, ClickArea region) {
        Point point = new Point(x, y);
        return region.cells.contains(point) ? matchesKind(rv, region.regionValue) : match(this.board, x, y, rv);
    }

    /**
     * Effective kind of a cell with the region laid over the board: regionValue for region cells,
     * the board value otherwise, and 0 when the cell is off the board.
     */
    public final int valueIn(CellPosition cell, ClickArea region) {
        Point point = new Point(cell.x, cell.y);
        if (region.cells.contains(point)) {
            return region.regionValue;
        }
        try {
            return ((Number) ((List) this.board.get(point.getY())).get(point.getX())).intValue();
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * For every cell in the region and its one-cell border, works out each corner's shape as it
     * would be with the region filled, and records it beside the shape now stored in edgeStyles.
     * Corners with no stored shape are skipped, so rebuildArrows must have run on the current
     * board first.
     */
    public final CellRange buildArrowMap(ClickArea region) {
        CellRange cellRange = new CellRange(13);
        Iterator iterator = region.neighborhood.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Point point = (Point) next;
            CellPosition cellPosition = new CellPosition(point);
            int valueIn = valueIn(cellPosition, region);
            int x = cellPosition.x;
            int y = cellPosition.y;
            // Same 3x3 layout as neighborhood, but read through the region overlay, so cells just
            // added to the region already match each other.
            Boolean[][] matches = {new Boolean[]{matchesInRegion(x - 1, y - 1, valueIn, region), matchesInRegion(x, y - 1, valueIn, region), matchesInRegion(x + 1, y - 1, valueIn, region)}, new Boolean[]{matchesInRegion(x - 1, y, valueIn, region), matchesInRegion(x, y, valueIn, region), matchesInRegion(x + 1, y, valueIn, region)}, new Boolean[]{matchesInRegion(x - 1, y + 1, valueIn, region), matchesInRegion(x, y + 1, valueIn, region), matchesInRegion(x + 1, y + 1, valueIn, region)}};
            for (Corner corner : Corner.values()) {
                CornerKey cornerKey = new CornerKey(cellPosition, corner);
                CornerShape cornerShape = (CornerShape) this.edgeStyles.get(cornerKey);
                if (cornerShape != null) {
                    // A cell whose effective kind is 0 or below gets null as its new shape in
                    // styles, while shapes still receives the stored shape for that corner.
                    CornerShape cornerStyle = valueIn > 0 ? cornerStyle(corner, matches) : null;
                    ((HashMap) cellRange.shapes).put(cornerKey, cornerShape);
                    ((HashMap) cellRange.styles).put(cornerKey, cornerStyle);
                }
            }
        }
        return cellRange;
    }

    /**
     * Finds rectangles of solid cells inside inRect, given in board coordinates, and returns them
     * with the covered cells, or null when cancelled is set during the search. It first marks
     * solid cells in a grid local to inRect, then greedily grows a block from each candidate not
     * yet covered.
     */
    public final RegionResult findRegions(Rect inRect) {
        boolean solid;
        HashSet regions = new HashSet();
        HashSet covered = new HashSet();
        LinkedList candidates = new LinkedList();
        Point origin = new Point(inRect.left, inRect.top);
        int height = inRect.height();
        // A cell is solid when it and all eight neighbours are of kind 1.
        Boolean[][] solidCells = new Boolean[height][];
        for (int i = 0; i < height; i++) {
            Boolean[] row = new Boolean[inRect.width()];
            for (int j = 0; j < inRect.width(); j++) {
                Point cell = new Point(j, i).plus(origin);
                int value = 0;
                // Off-board or non-numeric reads leave value at 0, so such cells are never solid.
                try {
                    value = ((Number) ((List) this.board.get(cell.getY())).get(cell.getX())).intValue();
                } catch (Exception unused) {
                }
                if (value == 1) {
                    CellPosition cellPosition = new CellPosition(cell.getX(), cell.getY());
                    // The 3x3 check uses matchesKind with kind 1, so neighbours of kind 5 also
                    // pass while the cell itself must be exactly 1; a cell on the board's edge has
                    // off-board neighbours and is never solid.
                    Boolean[][] neighborhood = neighborhood(this.board, cellPosition, 1);
                    boolean allMatch = true;
                    search:
                    for (Boolean[] neighborRow : neighborhood) {
                        int length = neighborRow.length;
                        for (int k = 0; k < length; k++) {
                            if (!neighborRow[k].booleanValue()) {
                                allMatch = false;
                                break search;
                            }
                        }
                    }
                    solid = allMatch;
                    if (solid) {
                        // Candidates are queued row by row, left to right, and are polled in that
                        // order below.
                        candidates.add(cell);
                    }
                } else {
                    solid = false;
                }
                row[j] = Boolean.valueOf(solid);
            }
            solidCells[i] = row;
        }
        Point offset = new Point(inRect.left, inRect.top);
        // Stops at the first poll after cancelled becomes true, leaving the rest of the queue
        // unprocessed.
        for (Point current = (Point) candidates.poll(); current != null && !this.cancelled; current = (Point) candidates.poll()) {
            if (!covered.contains(current)) {
                Point local = current.minus(offset);
                // Grow the block to the right, then downwards while whole rows stay solid.
                int blockWidth = 1;
                while (true) {
                    int x = local.getX() + blockWidth;
                    if (x >= solidCells[0].length || !solidCells[local.getY()][x].booleanValue()) {
                        break;
                    }
                    blockWidth++;
                }
                int blockHeight = 1;
                while (true) {
                    int y = local.getY() + blockHeight;
                    if (y >= height) {
                        break;
                    }
                    boolean rowSolid = true;
                    for (int x = local.getX(); x < local.getX() + blockWidth; x++) {
                        if (!solidCells[y][x].booleanValue()) {
                            rowSolid = false;
                            break;
                        }
                    }
                    if (rowSolid) {
                        blockHeight++;
                    }
                    if (!rowSolid) {
                        break;
                    }
                }
                // Example: solid local cells (1,1) to (3,2) in a 5x4 rect; from (1,1) the width
                // grows to 3 because x = 4 is not solid, row 2 is solid across x 1 to 3 and row 3
                // is not, so the height is 2 and the block is Rect(1, 1, 4, 3).
                android.graphics.Point topLeft = new android.graphics.Point(local.getX(), local.getY());
                Size size = new Size(blockWidth, blockHeight);
                int left;
                int right;
                if (size.getWidth() > 0) {
                    left = topLeft.x;
                    right = size.getWidth() + left;
                } else {
                    right = topLeft.x;
                    left = size.getWidth() + right;
                }
                int top;
                int bottom;
                if (size.getHeight() > 0) {
                    top = topLeft.y;
                    bottom = size.getHeight() + top;
                } else {
                    bottom = topLeft.y;
                    top = size.getHeight() + bottom;
                }
                Rect rect = new Rect(left, top, right, bottom);
                // Single solid cells are not kept as regions and are not handed to the marker.
                // Kept blocks are shifted back to board coordinates, while the marker gets the
                // local rect together with the offset and the shared covered set that the loop
                // checks above.
                if (rect.width() > 1 || rect.height() > 1) {
                    Rect placed = new Rect(rect);
                    placed.offset(offset.getX(), offset.getY());
                    regions.add(placed);
                    RectIteration.forEachCell(rect, new CoveredCellMarker(covered, this, offset, solidCells));
                }
            }
        }
        // Callers must handle null here; a cancelled scan returns no partial result.
        if (this.cancelled) {
            return null;
        }
        return new RegionResult(regions, covered);
    }

    public final Rect boardBounds() {
        return new Rect(0, 0, columnCount(), this.board.size());
    }

    public final int columnCount() {
        return ((List) this.board.get(0)).size();
    }

    public final boolean isInside(CellPosition cell) {
        int i = cell.x;
        return i >= 0 && i < columnCount() && cell.y >= 0 && cell.y < this.board.size();
    }

    /**
     * Restarts the background solver: the old thread is only interrupted, not joined, then the
     * result, queued tasks and flags are reset before the new worker starts, so it begins with
     * cancelled false and no result.
     */
    public final void startSolver() {
        Thread thread = this.solverThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.solverThread = null;
        this.result = null;
        this.pendingTasks.clear();
        this.complete = false;
        this.solving = true;
        this.cancelled = false;
        AnimationListener task = new AnimationListener(10, this);
        AnimationThread worker = new AnimationThread(0, task);
        this.solverThread = worker;
        worker.start();
    }

    /**
     * Stores the new scale and, only when it changed, works out three size flags from scale
     * divided by DisplayUtils.density: tablet above 30, large above 21, medium above 17. A flag
     * that flips starts its PulseAnimator at the current uptime with the new target. Example:
     * scale 50 at density 2 gives 25, so medium and large are on and tablet is off.
     */
    public final void updateLayout(float newScale) {
        boolean unchanged = newScale == this.scale;
        this.scale = newScale;
        if (unchanged) {
            return;
        }
        MinesweeperView minesweeperView = this.view;
        MinesweeperParams tabletParams = minesweeperView.getParams();
        float tabletScale = tabletParams.scale;
        Context tabletContext = tabletParams.context;
        boolean isTablet = tabletScale / DisplayUtils.density(tabletContext) > 30.0f;
        boolean wasTablet = this.view.getParams().tabletLayout;
        LayoutToggles toggles = this.view.layoutToggles;
        if (wasTablet != isTablet) {
            PulseAnimator tabletToggle = (PulseAnimator) toggles.tabletToggle;
            tabletToggle.startTime = SystemClock.uptimeMillis();
            tabletToggle.target = isTablet;
            this.view.getParams().tabletLayout = isTablet;
        }
        MinesweeperParams mediumParams = this.view.getParams();
        float mediumScale = mediumParams.scale;
        Context mediumContext = mediumParams.context;
        boolean isMedium = mediumScale / DisplayUtils.density(mediumContext) > 17.0f;
        if (this.view.getParams().mediumLayout != isMedium) {
            PulseAnimator mediumToggle = (PulseAnimator) toggles.mediumToggle;
            mediumToggle.startTime = SystemClock.uptimeMillis();
            mediumToggle.target = isMedium;
            this.view.getParams().mediumLayout = isMedium;
        }
        MinesweeperParams largeParams = this.view.getParams();
        float largeScale = largeParams.scale;
        Context largeContext = largeParams.context;
        boolean isLarge = largeScale / DisplayUtils.density(largeContext) > 21.0f;
        if (this.view.getParams().largeLayout != isLarge) {
            PulseAnimator largeToggle = (PulseAnimator) toggles.largeToggle;
            largeToggle.startTime = SystemClock.uptimeMillis();
            largeToggle.target = isLarge;
            this.view.getParams().largeLayout = isLarge;
        }
        // Text size is set to half a cell before layoutDigits runs, because getTextBounds measures
        // with the paint's current size.
        TextPaintHolder textPaintHolder = this.view.getParams().textPaint;
        ((Paint) textPaintHolder.paint).setTextSize(this.view.getBounds().cellSize() * 0.5f);
        this.view.getParams().layoutDigits(this.view.getBounds().cellSize());
    }

    /**
     * Recomputes the corner shapes for every cell of the board into a new map through
     * EdgeStyleCollector, and only then replaces edgeStyles, so the old map stays in place until
     * the walk finishes.
     */
    public final void rebuildArrows() {
        ArrayList state = this.board;
        HashMap hashMap = new HashMap();
        RectIteration.forEachCell(new Rect(0, 0, ((List) this.board.get(0)).size(), this.board.size()), new EdgeStyleCollector(state, this, hashMap));
        this.edgeStyles = hashMap;
    }

    /**
     * For digits 0 to 8, measures each digit with the text paint, centres its bounds in a cellsize
     * square and stores the left and bottom of that centred box at the digit's index in
     * digitOffsets.
     */
    public final void layoutDigits(float cellsize) {
        Paint paint = (Paint) this.textPaint.paint;
        PointF[] pointFArr = new PointF[9];
        RectF rectF = new RectF(0.0f, 0.0f, cellsize, cellsize);
        for (int i = 0; i < 9; i++) {
            String valueOf = String.valueOf(i);
            Rect rect = new Rect(AdHelper.toRect(rectF));
            paint.getTextBounds(valueOf, 0, 1, rect);
            RectF textRect = new RectF(rect);
            RectF centered = AdHelper.center(rectF, textRect);
            pointFArr[i] = new PointF(centered.left, centered.bottom);
        }
        this.digitOffsets = pointFArr;
    }

    /**
     * Keeps the given theme and mirrors it in fullTheme: an EditorTheme is used as is, while any
     * other Theme has its shared fields copied into a new EditorTheme whose extra fields take
     * fixed values.
     */
    @Override
    public final void setTheme(Theme value) {
        this.theme = value;
        this.fullTheme = value instanceof EditorTheme ? (EditorTheme) value : new EditorTheme(value.kind, value.dark, value.name, value.fontSize, value.padding, value.lineHeight, value.gutter, value.margin, value.radius, value.border, value.shadow, value.glow, value.highlight, value.opacity, value.alpha, 0, 0, 0, 0, 0, 0, 0, 0, 8355840);
    }
}
