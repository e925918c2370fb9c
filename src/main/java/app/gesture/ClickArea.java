/*
 * Collects the cells of one clicked region, which share regionValue, and keeps every cell within
 * one step of them, diagonals included, so edge redraws can visit both the region and its border.
 */
package app.gesture;

import ee.britebex.android.minesweeper.algo.Point;

import java.util.HashSet;

public final class ClickArea {
    public final HashSet cells = new HashSet();
    public final HashSet neighborhood = new HashSet();
    public final int regionValue;

    public ClickArea(int regionValue) {
        this.regionValue = regionValue;
    }

    /**
     * Adds the point itself and its eight neighbours to neighborhood.
     */
    public final void addCell(Point point) {
        this.cells.add(point);
        HashSet hashSet = this.neighborhood;
        hashSet.add(point);
        hashSet.add(point.plus(new Point(0, 1)));
        hashSet.add(point.plus(new Point(1, 0)));
        hashSet.add(point.plus(new Point(1, 1)));
        hashSet.add(point.plus(new Point(0, -1)));
        hashSet.add(point.plus(new Point(-1, 0)));
        hashSet.add(point.plus(new Point(-1, -1)));
        hashSet.add(point.plus(new Point(-1, 1)));
        hashSet.add(point.plus(new Point(1, -1)));
    }
}
