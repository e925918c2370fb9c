/*
 * A callback that, given a connection, deletes the minefield row whose id was fixed at
 * construction and returns the unit value.
 */
package dao;

import checks.NullChecks;

import functions.ResultCallback;

import lang.UnitValue;

import sqlite.SqlConnection;
import sqlite.SqlStatement;

public final class DeleteMinefieldById implements ResultCallback {
    public final long id;

    @Override
    public final Object invoke(Object db) {
        try {
            long minefieldId = this.id;
            SqlConnection connection = (SqlConnection) db;
            // The argument must be a non-null SqlConnection; a different type fails the cast
            // above.
            NullChecks.checkParameter(connection, "_connection");
            SqlStatement statement = connection.prepare("DELETE FROM minefield WHERE id = ?");
            try {
                statement.bindLong(1, minefieldId);
                statement.step();
            } finally {
                statement.close();
            }
            return UnitValue.INSTANCE;
        } catch (Throwable th) {
            // Any failure, checked or not, propagates unchanged to the caller.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public DeleteMinefieldById(long id) {
        this.id = id;
    }
}
