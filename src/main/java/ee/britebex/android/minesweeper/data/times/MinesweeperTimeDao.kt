/*
 * Room data access for the times table: it inserts a MinesweeperTime row and reads rows all at
 * once, by difficulty, or by difficulty sorted. The sort puts the smallest time first and breaks
 * ties by earlier insertion_time_unix.
 */
package ee.britebex.android.minesweeper.data.times

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MinesweeperTimeDao {
    /**
     * Returns the row id that SQLite assigns to the inserted row.
     */
    @Insert
    fun insert(time: MinesweeperTime): Long

    @Query("SELECT * FROM times")
    fun loadAll(): List<MinesweeperTime>

    @Query("SELECT * FROM times WHERE difficulty = :difficulty")
    fun loadByDifficulty(difficulty: Int): List<MinesweeperTime>

    @Query("SELECT * FROM times WHERE difficulty = :difficulty ORDER BY time, insertion_time_unix ASC")
    fun loadByDifficultyOrdered(difficulty: Int): List<MinesweeperTime>

    /**
     * Uses the same ordering as the query above, so the first maxCount rows are the best times.
     */
    @Query("SELECT * FROM times WHERE difficulty = :difficulty ORDER BY time, insertion_time_unix ASC limit :maxCount")
    fun loadByDifficultyOrderedAndLimited(difficulty: Int, maxCount: Int): List<MinesweeperTime>
}
