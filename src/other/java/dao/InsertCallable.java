/*
 * A callback that runs one of three inserts on the connection it receives, chosen by the kind
 * code. The code also decides what the source and entity must be: kind 0 expects a MinesweeperDao
 * and an ArrayList of minefields, kind 1 a MinesweeperDao and one MinefieldTableObject, and any
 * other kind a TimeDao and a MinesweeperTime. Each branch prepares a statement, binds through the
 * source's insertAdapter, steps, and closes the statement with closeFinally.
 */
package dao;

import checks.NullChecks;

import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject;
import ee.britebex.android.minesweeper.data.times.MinesweeperTime;

import functions.ResultCallback;

import graphics.ColorInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

import lang.UnitValue;

import records.TimeDao;

import sqlite.SqlConnection;
import sqlite.SqlStatement;

import util.AndroidUtils;

public final class InsertCallable implements ResultCallback {
    public final Object entity;
    public final int kind;
    public final Object source;

    @Override
    public final Object invoke(Object db) {
        switch (kind) {
            case 0: {
                SqlConnection connection = (SqlConnection) db;
                NullChecks.checkParameter(connection, "_connection");
                // INSERT OR ABORT makes a conflicting row fail the statement instead of replacing
                // the existing one.
                SqlStatement statement = connection.prepare("INSERT OR ABORT INTO `minefield` (`id`,`width`,`height`,`mines`,`minefield_string`,`safe_area`) VALUES (?,?,?,?,?,?)");
                try {
                    Iterator iterator = ((ArrayList) entity).iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        // Null list elements are skipped, so a list of three with one null inserts
                        // two rows.
                        if (next != null) {
                            ((MinesweeperDao) source).insertAdapter.bind(statement, next);
                            statement.step();
                            // Resetting after each step lets the one prepared statement be rebound
                            // for the next element.
                            statement.reset();
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // On failure the statement is handed to closeFinally along with the error,
                        // and the error is then rethrown.
                        AndroidUtils.closeFinally(statement, th);
                    }
                }
                // On success the statement is closed with no error attached.
                AndroidUtils.closeFinally(statement, null);
                return UnitValue.INSTANCE;
            }
            case 1: {
                SqlConnection connection = (SqlConnection) db;
                NullChecks.checkParameter(connection, "_connection");
                SqlStatement statement = connection.prepare("INSERT OR ABORT INTO `minefield` (`id`,`width`,`height`,`mines`,`minefield_string`,`safe_area`) VALUES (?,?,?,?,?,?)");
                try {
                    ((MinesweeperDao) source).insertAdapter.bind(statement, (MinefieldTableObject) entity);
                    statement.step();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        AndroidUtils.closeFinally(statement, th);
                    }
                }
                AndroidUtils.closeFinally(statement, null);
                return UnitValue.INSTANCE;
            }
            default: {
                SqlConnection connection = (SqlConnection) db;
                NullChecks.checkParameter(connection, "_connection");
                SqlStatement statement = connection.prepare("INSERT OR ABORT INTO `minesweeper_time` (`id`,`difficulty`,`end_time`,`duration_ms`) VALUES (?,?,?,?)");
                try {
                    ((TimeDao) source).insertAdapter.bind(statement, (MinesweeperTime) entity);
                    statement.step();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        AndroidUtils.closeFinally(statement, th);
                    }
                }
                AndroidUtils.closeFinally(statement, null);
                long rowId;
                // If changeCount reports no change, -1 is returned in place of a row id. Otherwise
                // last_insert_rowid() is queried on the same connection, so the result is the id
                // of the time row just inserted.
                if (ColorInterpolator.changeCount(connection) == 0) {
                    rowId = -1L;
                } else {
                    SqlStatement rowIdStatement = connection.prepare("SELECT last_insert_rowid()");
                    try {
                        rowIdStatement.step();
                        rowId = rowIdStatement.getLong(0);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            AndroidUtils.closeFinally(rowIdStatement, th);
                        }
                    }
                    AndroidUtils.closeFinally(rowIdStatement, null);
                }
                // This branch returns the row id as a boxed long, while the minefield branches
                // return the unit value.
                return rowId;
            }
        }
    }

    public InsertCallable(int kind, Object source, Object entity) {
        this.kind = kind;
        this.source = source;
        this.entity = entity;
    }
}
