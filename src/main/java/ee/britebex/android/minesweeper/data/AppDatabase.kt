/*
 * Declares the Room database at schema version 6 over the minefield and times entities, plus
 * step-by-step migrations from version 1 upward. Each later migration starts by emptying the
 * minefield table, so saved minefields are discarded rather than converted.
 */
package ee.britebex.android.minesweeper.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ee.britebex.android.minesweeper.data.minefield.MinefieldDao
import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject
import ee.britebex.android.minesweeper.data.times.MinesweeperTime
import ee.britebex.android.minesweeper.data.times.MinesweeperTimeDao

@Database(entities = [MinefieldTableObject::class, MinesweeperTime::class], version = 6, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun minefieldDao(): MinefieldDao
    abstract fun minesweeperTimeDao(): MinesweeperTimeDao
}

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Room compares the migrated schema with the entity definitions, so these columns and
        // their nullability must match the minefield entity.
        database.execSQL("""
            CREATE TABLE `minefield` (
                `id` INTEGER,
                `width` INTEGER NOT NULL,
                `height` INTEGER NOT NULL,
                `minefield_string` TEXT NOT NULL,
                PRIMARY KEY(`id`)
            )
        """)
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DELETE FROM minefield")
        // The DEFAULT is required because SQLite refuses to add a NOT NULL column without one,
        // even though the rows were just cleared.
        database.execSQL("ALTER TABLE minefield ADD mines INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DELETE FROM minefield")
        database.execSQL("ALTER TABLE minefield ADD safe_area TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No schema change, only clearing stored minefields.
        database.execSQL("DELETE FROM minefield")
    }
}

val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DELETE FROM minefield")
    }
}
