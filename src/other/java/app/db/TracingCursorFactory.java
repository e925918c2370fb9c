/*
 * Creates plain SQLiteCursors, but first wraps each SQLiteQuery in a QueryWrapper and passes it to
 * the holder's CursorListener through bindTo.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class TracingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final DatabaseHolder holder;
    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        DatabaseHolder databaseHolder = holder;
        databaseHolder.getClass();
        SQLiteCursorDriver sqLiteCursorDriver = driver;
        QueryWrapper queryWrapper = new QueryWrapper(query);
        // bindTo runs before the cursor exists, and the cursor is then built over the same query
        // object that was wrapped.
        databaseHolder.db.bindTo(queryWrapper);
        return new SQLiteCursor(sqLiteCursorDriver, editTable, query);
    }

    public TracingCursorFactory(DatabaseHolder holder) {
        this.holder = holder;
    }
}
