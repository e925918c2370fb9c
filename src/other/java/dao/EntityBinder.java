/*
 * Binds minefield or time entities to insert statements depending on the kind code. It also offers
 * two static helpers: one validates a database name before creating a DatabaseBuilder, and one
 * runs SQL through an executor while passing a coroutine suspension marker through.
 */
package dao;

import android.content.Context;

import checks.NullChecks;

import coroutines.Resumable;

import database.DatabaseBuilder;
import database.SqlExecutor;

import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject;
import ee.britebex.android.minesweeper.data.times.MinesweeperTime;

import app.gesture.ValueMapper;

import lang.UnitValue;

import sqlite.SqlStatement;

import suspend.SuspendState;

import text.StringUtils;

public final class EntityBinder {
    public final int kind;

    public final void bind(SqlStatement statement, Object entity) {
        // Kind 0 treats the entity as a MinefieldTableObject; any other kind treats it as a
        // MinesweeperTime.
        int type = this.kind;
        if (type == 0) {
            MinefieldTableObject minefieldTableObject = (MinefieldTableObject) entity;
            NullChecks.checkParameter(statement, "statement");
            Long id = minefieldTableObject.getId();
            if (id == null) {
                statement.bindNull();
            } else {
                // Indexes 1 to 6 follow the column order of the minefield INSERT in
                // InsertCallable: id, width, height, mines, minefield_string, safe_area.
                statement.bindLong(1, id);
            }
            statement.bindLong(2, minefieldTableObject.getWidth());
            statement.bindLong(3, minefieldTableObject.getHeight());
            statement.bindLong(4, minefieldTableObject.getMines());
            statement.bindText(5, minefieldTableObject.getMinefieldString());
            statement.bindText(6, minefieldTableObject.getSafeArea());
            return;
        }
        MinesweeperTime minesweeperTime = (MinesweeperTime) entity;
        NullChecks.checkParameter(statement, "statement");
        Integer id = minesweeperTime.getId();
        if (id == null) {
            statement.bindNull();
        } else {
            // Indexes 1 to 4 match the minesweeper_time INSERT columns: id, difficulty, end_time,
            // duration_ms.
            statement.bindLong(1, id.intValue());
        }
        statement.bindLong(2, minesweeperTime.getDifficulty());
        statement.bindLong(3, minesweeperTime.getEndTime());
        statement.bindLong(4, minesweeperTime.getDuration());
    }

    public static final DatabaseBuilder databaseBuilder(Context context, Class klass, String name) {
        NullChecks.checkParameter(context, "context");
        // Blank names are rejected first. The literal ":memory:" is refused as well, and both
        // messages point callers to the in-memory builder instead.
        if (StringUtils.isBlank(name)) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        if (name.equals(":memory:")) {
            throw new IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        return new DatabaseBuilder(context, klass, name);
    }

    public static final Object runInTransaction(SqlExecutor executor, String sql, Resumable continuation) {
        Object result = executor.execute(sql, new ValueMapper(1), continuation);
        // If the executor suspended, the marker is returned so the caller also suspends; any other
        // result becomes the unit value.
        return result == SuspendState.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }

    public EntityBinder(int kind) {
        this.kind = kind;
    }
}
