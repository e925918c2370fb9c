/*
 * Room DAO for the minefield table: counting rows, loading rows by board size and mine count,
 * inserting with replacement, and deleting by entity, by id or all.
 */
package ee.britebex.android.minesweeper.data.minefield

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MinefieldDao {

    @Query("SELECT COUNT(id) FROM minefield")
    fun count(): Int

    /**
     * Rows must match all three values exactly. SQLite's IS acts like = but also matches NULL, and
     * a list that is empty is returned when nothing matches.
     */
    @Query("SELECT * " +
            "FROM minefield " +
            "WHERE " +
            "width IS :width AND " +
            "height IS :height AND " +
            "mines IS :mines")
    fun load(width: Int, height: Int, mines: Int): List<MinefieldTableObject>

    @Query("SELECT * FROM minefield")
    fun loadAll(): List<MinefieldTableObject>

    /**
     * A row whose key clashes with an existing one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(minefields: Collection<MinefieldTableObject>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(minefield: MinefieldTableObject)

    @Delete
    fun delete(vararg minefields: MinefieldTableObject)

    /**
     * Deleting an id that is not present changes nothing.
     */
    @Query("DELETE FROM minefield WHERE id IS :id")
    fun delete(id: Long)

    @Query("DELETE FROM minefield")
    fun deleteAll()

}
