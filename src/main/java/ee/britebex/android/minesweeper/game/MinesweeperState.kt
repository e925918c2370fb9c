package ee.britebex.android.minesweeper.game

import android.graphics.PointF
import ee.britebex.android.minesweeper.algo.Point

/**
 * A game in progress, as MinesweeperController snapshots it: cell states (rows by y), mines, the
 * moves so far, the view's scale and scroll position, and the elapsed time in milliseconds.
 */
data class MinesweeperState(
    val state: List<List<Int>>,
    val mineLocations: HashSet<Point>,
    val moves: MutableList<Move>,
    val scale: Float,
    val scrollPosition: PointF,
    val duration: Long
) {
    /**
     * Fields are joined by "|": rows of cells ("1,1;0,2"), mines ("x,y;x,y"), moves
     * ("OPEN_CELL,x,y;..."), scale, scroll position ("x,y") and duration.
     */
    fun asString(): String = listOf(
        state.joinToString(";") { it.joinToString(",") },
        mineLocations.joinToString(";") { "${it.x},${it.y}" },
        moves.joinToString(";") { "${it.type},${it.location.x},${it.location.y}" },
        scale.toString(),
        "${scrollPosition.x},${scrollPosition.y}",
        duration.toString()
    ).joinToString("|")

    /**
     * A game can be resumed when its board is a non-empty rectangle of known cell states (0 to 5)
     * and its mines and moves lie on that board.
     */
    fun isValid(): Boolean {
        // With no rows the width is 0, which fails the first check below.
        val width = state.firstOrNull()?.size ?: 0
        fun isOnBoard(point: Point) = point.x in 0 until width && point.y in state.indices

        return width > 0
                && state.all { row -> row.size == width && row.all { it in 0..5 } }
                && mineLocations.isNotEmpty()
                && mineLocations.all { isOnBoard(it) }
                && moves.all { isOnBoard(it.location) }
                && duration >= 0
    }

    companion object {
        /**
         * Reads a string written by asString; returns null when it cannot be read.
         */
        fun fromString(string: String): MinesweeperState? {
            return try {
                val fields = string.split("|")
                // Exactly six fields, as asString writes them. No field can hold "|", since each
                // is only numbers, separators or enum names.
                require(fields.size == 6)
                // Fewer than two numbers throws, and the state reads as null. Any extra numbers
                // are ignored.
                val (scrollX, scrollY) = fields[4].split(",").map { it.toFloat() }
                MinesweeperState(
                    items(fields[0]).map { row -> row.split(",").map { it.toInt() } },
                    items(fields[1]).map { point(it.split(",")) }.toHashSet(),
                    items(fields[2]).map { move ->
                        val parts = move.split(",")
                        // Stored by name, so an unknown or renamed type makes valueOf throw and
                        // the whole state unreadable.
                        Move(Move.Type.valueOf(parts[0]), point(parts.drop(1)))
                    }.toMutableList(),
                    fields[3].toFloat(),
                    PointF(scrollX, scrollY),
                    fields[5].toLong()
                )
            } catch (e: Exception) {
                // Every parse or require failure ends here as null. A readable string can still
                // describe an impossible board, so callers should also check isValid.
                null
            }
        }

        /**
         * An empty field means an empty list. Splitting "" would give one empty item, which toInt
         * would reject.
         */
        private fun items(field: String) = if (field.isEmpty()) emptyList() else field.split(";")

        private fun point(coordinates: List<String>): Point {
            require(coordinates.size == 2)
            return Point(coordinates[0].toInt(), coordinates[1].toInt())
        }
    }
}
