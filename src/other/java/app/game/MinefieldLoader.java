/*
 * Background task for a GameController, with behaviour chosen by mode. Mode 0 turns the calling
 * thread into a looper thread, gives the controller a GameHandler bound to it, and blocks in the
 * message loop. Every other mode fills the controller's constraints with minefields for its
 * params: rows already stored for that width, height and mine count are loaded, and when there are
 * none a single field is generated by placing mines at random and moving them until BoardSolver
 * can resolve the board from a random start point. Afterwards board interaction is enabled, the
 * mine count is published, and the board entry animation is launched if a callback is set.
 */
package app.game;

import android.os.Bundle;
import android.os.Looper;

import app.analysis.BoardSolver;
import app.board.BoardConfig;
import app.board.BoardSize;
import dao.MinefieldQuery;
import dao.MinesweeperDao;
import app.generator.MineGenerator;
import app.mainmenu.BoardAnimationTask;
import app.mainmenu.GameScreen;
import app.minefield.Minefield;
import app.solver.BoardLogic;
import app.solver.SolveResult;
import app.support.AppUtils;
import app.threading.GameHandler;

import com.google.firebase.analytics.FirebaseAnalytics;

import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MinefieldLoader implements h5.a_2 {

    public final int mode;

    public final GameController controller;

    public MinefieldLoader(GameController gameController, int mode) {
        this.mode = mode;
        this.controller = gameController;
    }

    @Override
    public final Object b() {
        switch (this.mode) {
            case 0:
                GameController gameController = this.controller;
                // prepare must come before myLooper, which returns the looper created here for
                // this thread.
                Looper.prepare();
                Looper myLooper = Looper.myLooper();
                if (myLooper != null) {
                    gameController.handler = new GameHandler(gameController, myLooper);
                    // loop blocks until the looper quits, so in this mode b() does not return
                    // while the handler is in use.
                    Looper.loop();
                } else {
                    FirebaseAnalytics firebaseAnalytics = gameController.analytics;
                    // Without a looper no handler is created; the failure is only logged as an
                    // analytics event.
                    firebaseAnalytics.logEvent("handlerFailedToCreate", new Bundle());
                }
                return S4.n_2.a;
            default:
                GameParams params = this.controller.params;
                BoardConfig queryConfig = params.toBoardConfig();
                BoardConfig mineConfig = params.toBoardConfig();
                BoardSize querySize = queryConfig.size;
                MinesweeperDao minesweeperDao = this.controller.minefieldStore;
                // Looks up stored minefields that match this board's width, height and mine count.
                MinefieldQuery query = new MinefieldQuery(querySize.width, querySize.height, mineConfig.mines);
                List tableObjects = (List) y2.b_2.C(minesweeperDao.database, true, false, query);
                if (tableObjects.isEmpty()) {
                    // No stored field matches, so one is generated from a random mine layout and a
                    // random start point.
                    final BoardConfig board = params.toBoardConfig();
                    HashSet mines = MineGenerator.randomMines(board);
                    Point start = board.getSize().randomPoint();
                    BoardLogic.clearArea(board, start, mines);
                    ArrayList startCells = BoardLogic.startCells(board, start);
                    // Each pass recomputes the cell numbers for the current mines and lets
                    // BoardSolver try to solve the board from the start cells.
                    while (true) {
                        ArrayList numbers = MineGenerator.cellNumbers(board, mines);
                        SolveResult result = new BoardSolver(mines.size(), startCells, numbers).solve();
                        BoardSize boardSize = board.size;
                        // Accepts the layout once the solver reveals every cell but one or more,
                        // e.g. at least 80 revealed on a 9 by 9 board of 81 cells.
                        if (result.getRevealedCount() + 1 >= boardSize.width * boardSize.height) {
                            break;
                        }
                        HashSet revealed = (HashSet) result.revealed;
                        // true when some neighbour of a revealed cell can still be opened
                        boolean canProgress = false;
                        search:
                        for (Point cell : (HashSet<Point>) revealed) {
                            for (Point neighbour : cell.getNeighbours()) {
                                if (BoardLogic.canOpen(neighbour, result, start, board)) {
                                    canProgress = true;
                                    break search;
                                }
                            }
                        }
                        HashSet flagged = (HashSet) result.flagged;
                        Set toMove;
                        // The set of mines to relocate depends on whether the solver could still
                        // open a cell: without progress it is built from flagged and mines,
                        // otherwise it is every mine the solver did not flag.
                        if (!canProgress) {
                            toMove = T4.k_2.S(flagged, mines);
                        } else {
                            ArrayList remaining = new ArrayList<>();
                            for (Object mine : mines) {
                                if (!flagged.contains((Point) mine)) {
                                    remaining.add(mine);
                                }
                            }
                            toMove = T4.k_2.i0(remaining);
                        }
                        if (toMove.isEmpty()) {
                            // Nothing left to move, so the current layout is kept even though the
                            // solver did not reach the reveal threshold.
                            break;
                        }
                        // Cells that a relocated mine may not land on, built from the mines being
                        // moved and the start point with its neighbours.
                        Set blocked = T4.y_2.U(toMove, start.getWithNeighbours());
                        Iterator it = toMove.iterator();
                        while (it.hasNext()) {
                            // Each moved mine is removed and then replaced by a random cell that
                            // is neither blocked nor already a mine, so the total mine count stays
                            // the same.
                            mines.remove((Point) it.next());
                            Point point3;
                            do {
                                point3 = board.getSize().randomPoint();
                            } while (blocked.contains(point3) || mines.contains(point3));
                            mines.add(point3);
                        }
                    }
                    HashSet safeArea = AppUtils.collectRegion(board, start, mines);
                    // The generated layout becomes the only entry, with a null id and the region
                    // collected around the start as its safe area.
                    this.controller.constraints = AppUtils.singletonList2(new Minefield(null, board, mines, safeArea));
                } else {
                    // Each stored row becomes a Minefield with its id, board size, mine count,
                    // parsed mines and parsed safe area.
                    ArrayList<Minefield> arrayList3 = new ArrayList<>(T4.m_2.L(tableObjects, 10));
                    for (MinefieldTableObject minefieldTableObject : (List<MinefieldTableObject>) tableObjects) {
                        BoardConfig boardConfig = new BoardConfig(new BoardSize(minefieldTableObject.getWidth(), minefieldTableObject.getHeight()), minefieldTableObject.getMines());
                        arrayList3.add(new Minefield(minefieldTableObject.getId(), boardConfig, minefieldTableObject.parseMinefield(), minefieldTableObject.parseSafeArea()));
                    }
                    this.controller.constraints = arrayList3;
                }
                // Interaction is enabled and the mine count published only after constraints are
                // set in either branch.
                this.controller.view.setInteractingWithBoardEnabled(true);
                this.controller.publishMinesLeft();
                GameScreen gameScreen = this.controller.callback;
                if (gameScreen != null) {
                    // animateIn chooses BoardAnimationTask mode 0, otherwise mode 2; with no
                    // callback no animation is launched.
                    if (gameScreen.animateIn) {
                        gameScreen.launch(new BoardAnimationTask(null, gameScreen, 0));
                    } else {
                        gameScreen.launch(new BoardAnimationTask(null, gameScreen, 2));
                    }
                }
                return S4.n_2.a;
        }
    }
}
