/*
 * Runs as a started, unbound service. onStartCommand launches one worker thread, which opens the
 * database, repeats nextGenerationInfo, generation and insert until nothing is uncovered, then
 * closes the database and stops the service. Each round chooses its target from the rows the
 * earlier rounds inserted, so every insert steers the next choice.
 */
package ee.britebex.android.minesweeper.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.firebase.analytics.FirebaseAnalytics
import ee.britebex.android.minesweeper.algo.minefield.GenerationInfo
import ee.britebex.android.minesweeper.algo.minefield.generateSafeMinefieldWithAllSafeAreaOptimized2
import ee.britebex.android.minesweeper.algo.minefield.uncoveredArea
import ee.britebex.android.minesweeper.data.minefield.MinefieldDao
import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject
import ee.britebex.android.minesweeper.data.selection.getAllDifficulties
import ee.britebex.android.minesweeper.utils.appDatabase
import ee.britebex.android.minesweeper.utils.logExtremeGenerated
import kotlin.concurrent.thread

/**
 * Pre-generates minefields into the database on its own thread, then stops itself. Each round
 * serves the difficulty whose stored safe areas, in every rotation, leave the largest share of
 * its cells uncovered, and starts the new minefield at one of those cells; it ends when every
 * cell of every difficulty is covered.
 */
class MinefieldGenerationService : Service() {

    private var generationThread: Thread? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Prevents a second thread when the service is started again. The field is never cleared,
        // so later starts on the same instance do nothing.
        if (generationThread == null) {
            generationThread = thread {
                val db = appDatabase()
                generateMinefields(db.minefieldDao())
                db.close()
                stopSelf()
            }
        }
        // If the process is killed, the service is not restarted. A later start continues from
        // whatever minefields are already stored.
        return START_NOT_STICKY
    }

    private fun generateMinefields(minefieldDao: MinefieldDao) {
        val analytics = FirebaseAnalytics.getInstance(this)
        val extremeParams = getAllDifficulties().last().boardParams
        while (true) {
            val info = nextGenerationInfo(minefieldDao) ?: return
            val startTime = System.currentTimeMillis()
            val minefield = generateSafeMinefieldWithAllSafeAreaOptimized2(info)
            // Only the hardest difficulty's generation time is sent to analytics.
            if (info.params == extremeParams) {
                analytics.logExtremeGenerated(System.currentTimeMillis() - startTime)
            }
            val size = info.params.size
            minefieldDao.insert(MinefieldTableObject(
                null, size.width, size.height, info.params.mineCount,
                MinefieldTableObject.encodePoints(minefield.minefield),
                MinefieldTableObject.encodePoints(minefield.safeArea)
            ))
        }
    }

    private fun nextGenerationInfo(minefieldDao: MinefieldDao): GenerationInfo? =
        getAllDifficulties().map { it.boardParams }.distinct().mapNotNull { params ->
            val size = params.size
            val safeAreas = minefieldDao.load(size.width, size.height, params.mineCount)
                .map { it.parseSafeArea() }
            val uncovered = uncoveredArea(params, safeAreas)
            // A difficulty with nothing uncovered drops out. For example, 30 uncovered of 480
            // cells scores 0.0625, and the highest score wins. A null from maxByOrNull ends the
            // loop in generateMinefields.
            if (uncovered.isEmpty()) null
            else GenerationInfo(params, uncovered.random()) to uncovered.size.toFloat() / params.cellCount
        }.maxByOrNull { it.second }?.first
}
