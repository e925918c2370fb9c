/*
 * A Room row for one pre-generated minefield, stored with its board size and mine count. Point
 * sets are written with encodePoints and read back with parseMinefield and parseSafeArea.
 */
package ee.britebex.android.minesweeper.data.minefield

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ee.britebex.android.minesweeper.algo.Point

/**
 * One stored minefield: its mines and its safe area, each a set of cells written as "x,y" pairs
 * joined by ";".
 */
@Entity(tableName = "minefield")
data class MinefieldTableObject(
    @PrimaryKey val id: Long?,
    val width: Int,
    val height: Int,
    val mines: Int,
    @ColumnInfo(name = "minefield_string") val minefield: String,
    @ColumnInfo(name = "safe_area") val safeArea: String
) {
    fun parseMinefield(): HashSet<Point> = parsePoints(minefield)

    fun parseSafeArea(): HashSet<Point> = parsePoints(safeArea)

    companion object {
        fun encodePoints(points: Collection<Point>): String =
            points.joinToString(";") { "${it.x},${it.y}" }

        // Empty pieces are dropped, so an empty string gives an empty set. For example, "1,2;3,4"
        // gives {(1,2), (3,4)}. A piece with no comma or a non-integer throws.
        private fun parsePoints(string: String): HashSet<Point> =
            string.split(";")
                .filter { it.isNotEmpty() }
                .map { pair -> pair.split(",").let { Point(it[0].toInt(), it[1].toInt()) } }
                .toHashSet()
    }
}
