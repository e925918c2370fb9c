package ee.britebex.android.minesweeper.data.times

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A won game's time: duration and endTime in milliseconds, endTime since the Unix epoch.
 */
@Entity(tableName = "times")
data class MinesweeperTime(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val difficulty: Int,
    @ColumnInfo(name = "time") val duration: Long,
    @ColumnInfo(name = "insertion_time_unix") val endTime: Long
)
