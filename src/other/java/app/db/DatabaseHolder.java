/*
 * Holds one CursorListener, which TracingCursorFactory reads each time it creates a cursor.
 */
package app.db;

import app.functions.Wrapper;

import app.sqlite.CursorListener;

public final class DatabaseHolder implements Wrapper {
    public final CursorListener db;

    public DatabaseHolder(CursorListener cursorListener) {
        this.db = cursorListener;
    }
}
