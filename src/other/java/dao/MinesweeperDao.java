/*
 * Holds the database for minefield access together with an EntityBinder of kind 0, which binds
 * minefield rows.
 */
package dao;

import checks.NullChecks;

import database.Database;

public final class MinesweeperDao {
    public final Database database;
    public final EntityBinder insertAdapter;

    public MinesweeperDao(Database database) {
        // A null database is rejected before any field is set.
        NullChecks.checkParameter(database, "__db");
        this.database = database;
        this.insertAdapter = new EntityBinder(0);
    }
}
