/*
 * Background worker that fills the database with pregenerated minefields for six preset
 * BoardParams. doWork first seeds the store from a bundled string array when a query reports zero.
 * It then loops: selectBestCandidate picks the preset with the largest share of cells outside
 * every rotation of its stored safe areas, plus one such cell as the start. generateMinefield
 * builds and stores a board for that target and returns it with its build time. Each round reseeds
 * the static BoardConfig random source from a hash that includes the boards produced so far. The
 * loop ends when no preset has a free cell left or at the third exception.
 */
package ee.britebex.android.minesweeper.service;

import comparison.EntryKeyComparator;

import I0.Result;
import I0.Success;

import cursor.CursorUtil;

import board.BoardConfig;
import board.BoardParams;

import boardinfo.BoardRotation;
import boardinfo.MinefieldInfo;

import state.BoardState;
import state.BoardVisitor;

import themes.BoardThemes;

import time.TimeDao;

import app.compat.AdAnalytics;
import compat.BoardBounds;
import app.compat.Connector;

import app.dispatch.ColorHolder;

import animation.ThemeColorSelector;

import app.game.GameParams;

import app.minefield.GenerationResult;

import app.support.AppUtils;

import dao.InsertCallable;
import dao.MinesweeperDao;
import dao.PointSetCodec;

import T4.CollectionsKt__IterablesKt;
import T4.CollectionsKt___CollectionsKt;
import T4.EmptyList;
import T4.MapsKt__MapsKt;
import T4.SetsKt___SetsKt;

import S4.Pair;

import y2.DBUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.internal.measurement.E1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.data.AppDatabase;
import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l5.Random;

import q5.StringsKt__StringsKt;

/**
 * Holds the context, an analytics handle and the preset list, all built once per worker instance;
 * every step of generation runs synchronously inside doWork on the worker's background thread.
 */
public final class MinefieldGenerationWorker extends Worker {

    public final Context context;
    public final FirebaseAnalytics analytics;

    /**
     * Board parameters of the first six entries of BoardThemes.themes, in theme order; the first
     * element is the preset whose generation time is sent to analytics.
     */
    public final ArrayList presets;

    public MinefieldGenerationWorker(Context context, WorkerParameters params) {
        super(context, params);

        this.context = context;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.analytics = firebaseAnalytics;
        GameParams[] gameParamsArr = BoardThemes.themes;
        ArrayList arrayList = new ArrayList(6);
        // Only the first six themes become presets; any further entries of BoardThemes.themes are
        // ignored.
        for (int i = 0; i < 6; i++) {
            arrayList.add(gameParamsArr[i].toBoard());
        }
        this.presets = arrayList;
    }

    /**
     * Opens the database, seeds it if needed, then generates boards until selection returns null
     * or too many attempts throw. The database is closed and Success is returned whenever the end
     * is reached, including when generation gave up.
     */
    @Override
    public final Result doWork() {
        AppDatabase database = E1_2.c(this.context);
        MinesweeperDao minesweeperDao = database.minesweeperDao();
        TimeDao timeDao = database.timeDao();

        // The read run through ThemeColorSelector(16) is blocking; only when its result is 0 is
        // the bundled array parsed and inserted.
        if (((Number) DBUtil.performBlocking(minesweeperDao.database, true, false, new ThemeColorSelector(16))).intValue() == 0) {
            String[] presetStrings = this.context.getResources().getStringArray(2130903042);

            ArrayList arrayList = new ArrayList<>();

            for (String str : presetStrings) {
                char[] delimiters = {':'};
                // Each entry is split on ':' into mines, width, height, encoded minefield and
                // encoded safe area, in that order; the constructor takes width, height and then
                // mines, so the fields are reordered there.
                List<String> colon = StringsKt__StringsKt.S(0, str, String.valueOf(delimiters[0]), false);
                MinefieldTableObject minefieldTableObject = null;

                // A non-numeric count, fewer than five fields, or a row failing isValid leaves the
                // object null, so that entry is dropped without error; fields past the fifth are
                // ignored.
                try {
                    int minefieldTableObjectMines = Integer.parseInt(colon.get(0));
                    int minefieldTableObjectWidth = Integer.parseInt(colon.get(1));
                    int minefieldTableObjectHeight = Integer.parseInt(colon.get(2));
                    String minefieldTableObjectMinefield = colon.get(3);
                    String minefieldTableObjectSafeArea = (String) colon.get(4);

                    MinefieldTableObject minefieldTableObjectNew = new MinefieldTableObject(null, minefieldTableObjectWidth, minefieldTableObjectHeight, minefieldTableObjectMines, minefieldTableObjectMinefield, minefieldTableObjectSafeArea);
                    
                    if (minefieldTableObjectNew.isValid()) {
                        minefieldTableObject = minefieldTableObjectNew;
                    }
                } catch (Exception ignored) {
                }

                if (minefieldTableObject != null) {
                    arrayList.add(minefieldTableObject);
                }
            }

            // All surviving rows go in one blocking write with first argument 0 and the whole
            // list, whereas generateMinefield passes 1 with a single row.
            InsertCallable insertCallable = new InsertCallable(0, minesweeperDao, arrayList);

            DBUtil.performBlocking(minesweeperDao.database, false, true, insertCallable);
        }

        if (!this.presets.isEmpty()) {
            // The first preset is remembered for the analytics event; the set drops duplicates, so
            // two themes with equal BoardParams are scored once.
            BoardParams chosenPreset = (BoardParams) CollectionsKt___CollectionsKt.first(this.presets);
            Set presets = CollectionsKt___CollectionsKt.toSet(this.presets);

            ThemeColorSelector fetchMinefields = new ThemeColorSelector(15);

            // Stored rows are read after any seeding above and parsed into MinefieldInfo; this
            // list grows by one entry per successful round, and its hashCode feeds the seed.
            Iterable storedMinefields = (List) DBUtil.performBlocking(minesweeperDao.database, true, false, fetchMinefields);

            ArrayList minefieldInfos = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(storedMinefields, 10));

            for (MinefieldTableObject minefieldTableObject : (Iterable<MinefieldTableObject>) storedMinefields) {
                minefieldInfos.add(minefieldTableObject.parseMinefieldInfo());
            }

            ArrayList generatedMinefields = CollectionsKt___CollectionsKt.toMutableList(minefieldInfos);

            ThemeColorSelector fetchTimes = new ThemeColorSelector(17);
            // The time rows and both preference counters are read once, so within this run only
            // the growing minefield list changes the seed between rounds.
            int timesHashCode = ((List) DBUtil.performBlocking(timeDao.database, true, false, fetchTimes)).hashCode();

            Context mcontext = this.context;

            // Both counters come from the same private preferences file and default to 0 when
            // absent.
            SharedPreferences prefs = mcontext.getSharedPreferences("game_data", Context.MODE_PRIVATE);

            int gamesLostCount = prefs.getInt("games_lost_count", 0);
            SharedPreferences prefs2 = mcontext.getSharedPreferences("game_data", Context.MODE_PRIVATE);

            int gamesClickedOpenCount = prefs2.getInt("games_clicked_open_count", 0);

            // Generates until no preset needs a new minefield; gives up after a third failure
            int failures = 0;
            while (true) {
                try {
                    // The generator seed depends on the stored boards and the player's history
                    int[] seedParts = new int[]{generatedMinefields.hashCode(), timesHashCode, gamesLostCount, gamesClickedOpenCount};
                    // The parts are folded as hash = 31 * hash + part starting from 0, with int
                    // overflow wrapping; for parts 1, 2, 3, 4 the steps give 1, 33, 1026 and
                    // 31810.
                    int hash = 0;
                    for (int i4 = 0; i4 < 4; i4++) {
                        hash = 31 * hash + seedParts[i4];
                    }
                    // Both static fields are written before selection and generation run, so
                    // anything reading BoardConfig during this round sees this round's seed.
                    BoardConfig.seed = hash;
                    BoardConfig.random = E1_2.a(hash);

                    BoardBounds target = selectBestCandidate(minesweeperDao, presets);

                    // A null target means no preset has a free start cell left, which is the
                    // normal end of the loop.
                    if (target == null) {
                        break;
                    }

                    GenerationResult generationResult = generateMinefield(minesweeperDao, target);
                    // Adding the new board changes the list's hashCode, and with it the next
                    // round's seed.
                    generatedMinefields.add(generationResult.minefieldInfo);

                    // Only boards for the first preset report their build time, as duration_ms
                    // under the generated_extreme event.
                    if (((BoardParams) target.params).equals(chosenPreset)) {
                        FirebaseAnalytics fbAnalytics = this.analytics;
                        long generationDurationMillis = generationResult.generationDurationMillis;

                        Bundle bundle = new Bundle();
                        bundle.putLong("duration_ms", generationDurationMillis);
                        fbAnalytics.logEvent("generated_extreme", bundle);
                    }
                } catch (Exception e) {
                    // The counter is never reset after a success, so the third exception in the
                    // whole run ends generation. A round that threw before the add above repeats
                    // with the same seed.
                    if (failures < 2) {
                        failures++;
                        continue;
                    }
                    break;
                }
            }
        }

        database.close();
        return new Success();
    }

    /**
     * Builds one minefield for boardBounds.params, starting from boardBounds.start or from a
     * random point when that is null. It stores the board through the DAO and returns it with the
     * time spent before the insert.
     */
    public static GenerationResult generateMinefield(MinesweeperDao minesweeperDao, BoardBounds boardBounds) {
        long totalTime = System.currentTimeMillis();

        BoardParams bParams = (BoardParams) boardBounds.params;
        HashSet mines = CursorUtil.randomMines(bParams);

        Point point = (Point) boardBounds.start;

        if (point == null) {
            point = bParams.config().randomPoint();
        }

        AdAnalytics.placeMinesAvoiding(bParams, point, mines);

        // This grid is built once from the start point and passed unchanged to every ColorHolder
        // in the loop below.
        ArrayList arrayListIC = AdAnalytics.createPointGrid(bParams, point);

        // Moves mines until the solver opens the whole board from the start point
        while (true) {
            ArrayList safe = CursorUtil.numberGrid(bParams, mines);
            int minesCount = mines.size();

            Connector connect = new ColorHolder(minesCount, arrayListIC, safe).solveAll();

            // The board counts as done when cellCount plus one reaches the cell total, for example
            // at least 80 on a 9x9 board of 81 cells.
            if (connect.cellCount() + 1 >= bParams.size.width * bParams.size.height) {
                break;
            }

            boolean fl = false;

            // fl records whether any neighbour of a frontier cell passes isValidMinePlacement; the
            // labelled break stops at the first such neighbour.
            frontierLoop:
            for (Object frontierPoint : (HashSet) connect.frontier) {
                for (Point neighbour : ((Point) frontierPoint).getNeighbours()) {
                    if (AdAnalytics.isValidMinePlacement(neighbour, connect, point, bParams)) {
                        fl = true;
                        break frontierLoop;
                    }
                }
            }

            HashSet blocked = (HashSet) connect.blocked;
            Set minesSafe;

            // Without such a neighbour, the mines inside the blocked set are moved; with one, the
            // mines outside it are moved instead.
            if (!fl) {
                minesSafe = CollectionsKt___CollectionsKt.intersect(blocked, mines);
            } else {
                Collection outsideMines = new ArrayList();

                for (Object obj : mines) {
                    if (!blocked.contains((Point) obj)) {
                        outsideMines.add(obj);
                    }
                }

                minesSafe = CollectionsKt___CollectionsKt.toSet(outsideMines);
            }

            // With nothing to move, the loop ends on the current layout, even though the
            // completion check at the top did not pass.
            if (minesSafe.isEmpty()) {
                break;
            }

            mines.removeAll(minesSafe);

            float ffConnectBoard = (float) connect.cellCount() / (bParams.size.width * bParams.size.height);
            // This is float division, so if every mine was removed the ratio is Infinity and the
            // test fails rather than throwing; for example, 3 moved with 20 remaining gives 0.15,
            // which is below 0.2.
            boolean mineRatioLow = (float) minesSafe.size() / mines.size() < 0.2f;
            boolean connectBoardOk = ffConnectBoard > 0.9f;

            // When over 90% of cells are covered and few mines moved, missing mines are added back
            // one at a time. Each one is kept only if the full solver still clears the board, and
            // 20 rejected candidates end this attempt.
            if (connectBoardOk && mineRatioLow) {
                HashSet freeCells = CollectionsKt___CollectionsKt.toHashSet(bParams.config());

                freeCells.removeAll(mines);
                // Candidates exclude current mines, the start point and its neighbours.
                freeCells.removeAll(point.getWithNeighbours());

                ArrayList arrayListIC2 = AdAnalytics.createPointGrid(bParams, point);

                int readdCounter = 0;

                // reAddIdx is how many mines are still missing; for example, 40 required with 35
                // left after removal gives 5 to place.
                int reAddIdx = bParams.mines - mines.size();

                while (reAddIdx > 0 && !freeCells.isEmpty() && readdCounter < 20) {
                    Point candidate = (Point) CollectionsKt___CollectionsKt.random(freeCells, Random.Default);
                    mines.add(candidate);
                    freeCells.remove(candidate);

                    ArrayList ppSafe = CursorUtil.numberGrid(bParams, mines);

                    int mineCount = mines.size();

                    boolean solvable = new ColorHolder(mineCount, arrayListIC2, ppSafe)
                            .solveAll()
                            .cellCount() + 1 >= bParams.size.width * bParams.size.height;

                    if (solvable) {
                        reAddIdx--;
                    } else {
                        mines.remove(candidate);
                        readdCounter++;
                    }
                }

                // Every missing mine was placed with the board still solvable, so the layout is
                // final; otherwise control falls through to the random refill.
                if (reAddIdx <= 0) {
                    break;
                }
            }

            // The refill draws random points that are not current mines, not just-moved mines and
            // not next to the start, until the count matches bParams.mines again; mines kept by a
            // partial re-add make offset smaller.
            Set excluded = SetsKt___SetsKt.plus(minesSafe, point.getWithNeighbours());

            int offset = bParams.mines - mines.size();

            for (int i = 0; i < offset; i++) {
                Point newMine;

                do {
                    newMine = bParams.config().randomPoint();
                }
                while (excluded.contains(newMine) || mines.contains(newMine));

                mines.add(newMine);
            }
        }

        // Collects every cell with no mine among its getWithNeighbours() points, walking row by
        // row; after the last column of a row, x restarts at 0 on the next row.
        BoardConfig config = bParams.config();
        Collection zeroCells = new ArrayList();

        Point currentPoint;

        for (currentPoint = new Point(config.xRange.first, config.yRange.first);
             currentPoint.getY() <= config.yRange.last;
             currentPoint = (currentPoint.getX() + 1 > config.xRange.last || config.xRange.first > currentPoint.getX() + 1)
                     ? new Point(0, currentPoint.getY() + 1)
                     : new Point(currentPoint.getX() + 1, currentPoint.getY())) {
            boolean nearMine = false;

            for (Point neighbour : currentPoint.getWithNeighbours()) {
                if (mines.contains(neighbour)) {
                    nearMine = true;
                    break;
                }
            }

            if (!nearMine) {
                zeroCells.add(currentPoint);
            }
        }

        HashSet mynedEdges = CollectionsKt___CollectionsKt.toHashSet(zeroCells);
        ArrayList regions = new ArrayList();

        // Splits the zero cells into regions with AppUtils.collectRegion, removing each region
        // from the pool; empty regions are not kept.
        while (!mynedEdges.isEmpty()) {
            HashSet region = AppUtils.collectRegion(bParams, (Point) CollectionsKt___CollectionsKt.first(mynedEdges), mines);
            mynedEdges.removeAll(region);

            if (!region.isEmpty()) {
                regions.add(region);
            }
        }

        ArrayList regionCenters = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(regions, 10));

        // Each region is paired with the distance from the start point to its mean cell, which is
        // the sum of its points divided by its size.
        for (Object regionObject : regions) {
            HashSet region = (HashSet) regionObject;
            Point sum = new Point(0, 0);
            Iterator regionIterator = region.iterator();

            while (regionIterator.hasNext()) {
                sum = sum.plus((Point) regionIterator.next());
            }

            Point center = sum.div(region.size());
            Float dist = point.distanceTo(center);
            regionCenters.add(new Pair(region, dist));
        }

        // The pairs are ordered by EntryKeyComparator(1) and only the regions are kept. The merge
        // loop below visits them in this order, so a region joined earlier can let a later one
        // touch the safe area.
        Iterable sortedCenters = CollectionsKt___CollectionsKt.sortedWith(regionCenters, new EntryKeyComparator(1));
        ArrayList regionsSorted = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(sortedCenters, 10));

        for (Object pairObject : sortedCenters) {
            Pair dist = (Pair) pairObject;
            regionsSorted.add((HashSet) dist.first);
        }

        // The safe area begins as the region grown from the start point and only expands below.
        HashSet safeRegion = AppUtils.collectRegion(bParams, point, mines);

        // A region joins the safe area when it touches it or the solver can reach it from it
        outer:
        for (Object next : regionsSorted) {
            HashSet region = (HashSet) next;

            if (region.isEmpty()) {
                continue;
            }

            boolean touchesSafe = false;

            // A shared cell means the region merges directly, without a solver run.
            for (Object cell : region) {
                if (safeRegion.contains((Point) cell)) {
                    touchesSafe = true;
                    break;
                }
            }

            if (!touchesSafe) {
                // Builds a height-by-width view indexed [y][x], with 0 on the region's cells and
                // -1 elsewhere, so the solver starts with only this region open.
                int height = bParams.size.height;

                ArrayList minefieldInfoY = new ArrayList(height);

                for (int y = 0; y < height; y++) {
                    int width = bParams.size.width;

                    ArrayList minefieldInfoX = new ArrayList(width);

                    for (int x = 0; x < width; x++) {
                        minefieldInfoX.add(Integer.valueOf(region.contains(new Point(x, y)) ? 0 : -1));
                    }

                    minefieldInfoY.add(minefieldInfoX);
                }

                ArrayList safeMinefield = CursorUtil.numberGrid(bParams, mines);

                ColorHolder minefield = new ColorHolder(bParams.mines, minefieldInfoY, safeMinefield);

                BoardState game = new BoardState(minefieldInfoY, safeMinefield, bParams.mines);

                // Visitor passes repeat while they find mines or safe cells. The region joins as
                // soon as a safe deduction, an open-safe result or the solver's frontier reaches
                // the safe area, and it is skipped via continue outer when the solver reports it
                // unsolvable.
                while (true) {
                    HashSet vMines = new HashSet<>();
                    HashSet vSafe = new HashSet<>();

                    game.accept(new BoardVisitor(game, minefield, vMines, vSafe));

                    boolean containsOutside = false;

                    for (Object cell : vSafe) {
                        if (safeRegion.contains((Point) cell)) {
                            containsOutside = true;
                            break;
                        }
                    }

                    if (containsOutside) {
                        break;
                    }

                    if (vSafe.size() > 0 || vMines.size() > 0) {
                        continue;
                    }

                    // openSafeCells is consulted only while minesLeft still equals the full mine
                    // count.
                    if (game.minesLeft == bParams.mines) {
                        HashSet openSafe = ColorHolder.openSafeCells(game);

                        for (Object cell : openSafe) {
                            if (safeRegion.contains((Point) cell)) {
                                containsOutside = true;
                                break;
                            }
                        }

                        if (containsOutside) {
                            break;
                        }
                    }

                    Connector connect2 = ColorHolder.solve(game);

                    for (Object cell : (HashSet) connect2.frontier) {
                        if (safeRegion.contains((Point) cell)) {
                            containsOutside = true;
                            break;
                        }
                    }

                    if (containsOutside) {
                        break;
                    }

                    if (!connect2.isSolvable()) {
                        continue outer;
                    }
                }
            }

            // Reached either by touching the safe area or through a deduction leading into it; the
            // enlarged safe area is what later regions are tested against.
            safeRegion.addAll(region);
        }

        MinefieldInfo minefieldInfo2 = new MinefieldInfo(null, bParams, (HashSet) mines, (HashSet) safeRegion);
        // Timing stops before encoding and the insert, so database time is not included in the
        // reported duration.
        long generationDuration = System.currentTimeMillis() - totalTime;

        String minefieldString = PointSetCodec.encode(mines);
        String safeAreaString = PointSetCodec.encode(safeRegion);
        MinefieldTableObject minefieldTableObject = new MinefieldTableObject(null, bParams.size.width, bParams.size.height, bParams.mines, minefieldString, safeAreaString);
        // Uses 1 with a single row, and the leading argument is null as in the seeding path.
        InsertCallable insertCallable = new InsertCallable(1, minesweeperDao, minefieldTableObject);

        DBUtil.performBlocking(minesweeperDao.database, false, true, insertCallable);

        return new GenerationResult(minefieldInfo2, generationDuration);
    }

    /**
     * Picks the preset with the highest share of cells not covered by any rotation of a stored
     * safe area, with a random such cell as the start; returns null when every preset's share is
     * zero.
     */
    public static BoardBounds selectBestCandidate(MinesweeperDao minesweeperDao, Set set) {
        // Stored rows are grouped by their BoardParams, so each preset is scored only against
        // boards with its own parameters; presets without rows get an empty list.
        Map minefieldInfoFetched = new LinkedHashMap();

        ThemeColorSelector fetchMinefieldSlim = new ThemeColorSelector(15);

        for (Object obj : (List) DBUtil.performBlocking(minesweeperDao.database, true, false, fetchMinefieldSlim)) {
            BoardParams boardParams = ((MinefieldTableObject) obj).boardParams();
            Object list = minefieldInfoFetched.get(boardParams);
            if (list == null) {
                list = new ArrayList<>();
                minefieldInfoFetched.put(boardParams, list);
            }
            ((List) list).add(obj);
        }

        ArrayList setPairs = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(set, 10));

        for (BoardParams boardParams : (Set<BoardParams>) set) {
            Object value = minefieldInfoFetched.get(boardParams);

            if (value == null) {
                value = EmptyList.INSTANCE;
            }

            setPairs.add(new Pair(boardParams, value));
        }

        ArrayList minefieldInfoPairs = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(setPairs, 10));
        Iterator it = setPairs.iterator();

        while (it.hasNext()) {
            Pair pair = (Pair) it.next();

            Object key = pair.first;
            Iterable minefieldSet = (List) pair.second;
            BoardParams boardParams = (BoardParams) key;

            ArrayList safeAreas = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(minefieldSet, 10));

            for (MinefieldTableObject minefieldTableObject : (Iterable<MinefieldTableObject>) minefieldSet) {
                safeAreas.add(minefieldTableObject.parseSafeArea());
            }

            // Every rotation of an already stored safe area counts as taken
            HashSet allBlockedPoints = new HashSet();
            Iterator safeIterator = safeAreas.iterator();

            // Each safe cell contributes every BoardRotation of itself for this board size, so a
            // chosen start cell is never a rotated copy of a stored safe cell.
            while (safeIterator.hasNext()) {
                Iterable safeSetX = (HashSet) safeIterator.next();
                Collection arrayListOfRotations = new HashSet();

                for (Point safeCell : (Iterable<Point>) safeSetX) {
                    BoardRotation[] rotations = BoardRotation.values();
                    ArrayList rotationVariants = new ArrayList(rotations.length);

                    for (BoardRotation boardRotation : rotations) {
                        rotationVariants.add(AdAnalytics.rotatePoint(safeCell, boardParams.size, boardRotation));
                    }

                    arrayListOfRotations.addAll(rotationVariants);
                }

                allBlockedPoints.addAll(arrayListOfRotations);
            }

            BoardConfig boardConfig = boardParams.config();
            Collection allBoardPoints = new ArrayList();

            Point currentPoint;

            // Free points are the board cells outside that rotated set, walked row by row as in
            // generateMinefield.
            for (currentPoint = new Point(boardConfig.xRange.first, boardConfig.yRange.first);
                 currentPoint.getY() <= boardConfig.yRange.last;
                 currentPoint = (currentPoint.getX() + 1 > boardConfig.xRange.last || boardConfig.xRange.first > currentPoint.getX() + 1)
                         ? new Point(0, currentPoint.getY() + 1)
                         : new Point(currentPoint.getX() + 1, currentPoint.getY())) {
                if (!allBlockedPoints.contains(currentPoint)) {
                    allBoardPoints.add(currentPoint);
                }
            }

            HashSet allFreePoints = CollectionsKt___CollectionsKt.toHashSet(allBoardPoints);

            minefieldInfoPairs.add(new Pair(key, allFreePoints));
        }

        Map minefieldInfoFreePointsMap = MapsKt__MapsKt.toMap(minefieldInfoPairs);

        ArrayList setScoredPairs = new ArrayList(minefieldInfoFreePointsMap.size());

        for (Map.Entry entry : (Set<Map.Entry>) minefieldInfoFreePointsMap.entrySet()) {
            Object boardParams = entry.getKey();
            HashSet freePoints = (HashSet) entry.getValue();
            BoardParams params = (BoardParams) entry.getKey();

            float freeCount = freePoints.size();
            // The score is the free fraction; for example, 30 free cells on a 10x10 board give
            // 0.3.
            float score = freeCount / (params.size.width * params.size.height);

            setScoredPairs.add(new Pair(boardParams, Float.valueOf(score)));
        }

        Collection setScoredNonZero = new ArrayList();

        for (Object scored : setScoredPairs) {
            // Presets with no free cell are dropped here, so they can never be chosen.
            if (((Number) ((Pair) scored).second).floatValue() > 0.0f) {
                setScoredNonZero.add(scored);
            }
        }

        Pair bestCandidate = null;
        Iterator scoredIterator = setScoredNonZero.iterator();

        if (scoredIterator.hasNext()) {
            bestCandidate = (Pair) scoredIterator.next();
            float highestScore = ((Number) bestCandidate.second).floatValue();

            while (scoredIterator.hasNext()) {
                Pair next = (Pair) scoredIterator.next();
                float score = ((Number) next.second).floatValue();

                // The strict comparison keeps the earlier entry on ties, in the map's iteration
                // order.
                if (Float.compare(highestScore, score) < 0) {
                    bestCandidate = next;
                    highestScore = score;
                }
            }
        }

        if (bestCandidate != null) {
            BoardParams selectedBParams = (BoardParams) bestCandidate.first;
            if (selectedBParams != null) {
                HashSet bestMinefield = (HashSet) minefieldInfoFreePointsMap.get(selectedBParams);
                // The start is drawn from that preset's free set with Random.Default, not from the
                // BoardConfig random source.
                Point pointR = bestMinefield != null ? (Point) CollectionsKt___CollectionsKt.random(bestMinefield, Random.Default) : null;

                BoardBounds target = new BoardBounds();
                target.params = selectedBParams;
                target.start = pointR;

                return target;
            }
        }

        return null;
    }
}
