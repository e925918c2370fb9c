/*
 * Immutable value object implementing ResourceEntry that carries two EntryRequest references with
 * column and row counts and a name, all fixed at construction.
 */
package app.dispatch;

import app.entries.EntryRequest;

public final class ColorPair implements ResourceEntry {
    public final EntryRequest first;
    public final EntryRequest second;
    public final int columns;
    public final int rows;
    public final String name;

    public ColorPair(EntryRequest first, EntryRequest second, int columns, int rows, String name) {
        this.first = first;
        this.second = second;
        this.columns = columns;
        this.rows = rows;
        this.name = name;
    }
}
