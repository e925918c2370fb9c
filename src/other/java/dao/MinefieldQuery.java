/*
 * A callback that selects every minefield row matching the width, height and mine count fixed at
 * construction, and maps each row to a MinefieldTableObject. It returns the rows as an ArrayList,
 * which is empty when nothing matches.
 */
package dao;

import checks.NullChecks;

import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject;

import functions.ResultCallback;

import java.util.ArrayList;

import query.ColumnLookup;

import sqlite.SqlConnection;
import sqlite.SqlStatement;

public final class MinefieldQuery implements ResultCallback {
    public final int height;
    public final int mines;
    public final int width;

    @Override
    public final Object invoke(Object db) {
        try {
            int width = this.width;
            int height = this.height;
            int mines = this.mines;
            SqlConnection connection = (SqlConnection) db;
            // The argument must be a non-null SqlConnection.
            NullChecks.checkParameter(connection, "_connection");
            SqlStatement statement = connection.prepare("\n        SELECT *\n        FROM minefield\n        WHERE width = ? AND height = ? AND mines = ?\n    ");
            try {
                // Binding order matches the placeholders in the query: width, height, then mines.
                statement.bindLong(1, width);
                statement.bindLong(2, height);
                statement.bindLong(3, mines);
                // Column positions are looked up by name once, before stepping, because SELECT *
                // does not fix their order in the code.
                int idColumn = ColumnLookup.columnIndex(statement, "id");
                int widthColumn = ColumnLookup.columnIndex(statement, "width");
                int heightColumn = ColumnLookup.columnIndex(statement, "height");
                int minesColumn = ColumnLookup.columnIndex(statement, "mines");
                int minefieldColumn = ColumnLookup.columnIndex(statement, "minefield_string");
                int safeAreaColumn = ColumnLookup.columnIndex(statement, "safe_area");
                ArrayList result = new ArrayList();
                while (statement.step()) {
                    // A NULL id becomes a null Long. The integer columns are read as long and
                    // narrowed to int, so values outside the int range would wrap.
                    result.add(new MinefieldTableObject(statement.isNull(idColumn) ? null : Long.valueOf(statement.getLong(idColumn)), (int) statement.getLong(widthColumn), (int) statement.getLong(heightColumn), (int) statement.getLong(minesColumn), statement.getText(minefieldColumn), statement.getText(safeAreaColumn)));
                }
                return result;
            } finally {
                // The statement is closed whether the loop finishes or a read throws.
                statement.close();
            }
        } catch (Throwable th) {
            // Failures, checked or not, reach the caller unchanged.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public MinefieldQuery(int width, int height, int mines) {
        this.width = width;
        this.height = height;
        this.mines = mines;
    }
}
