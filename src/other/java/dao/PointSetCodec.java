/*
 * Converts between sets of Point and a text form. Each point is written as x,y, and points are
 * separated by semicolons.
 */
package dao;

import collections.CollectionUtils;

import database.StringJoin;

import ee.britebex.android.minesweeper.algo.Point;
import ee.britebex.android.minesweeper.data.minefield.MinefieldTableObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import text.StringUtils;

public final class PointSetCodec {
    public static final HashSet parsePoints(PointSetCodec pointSetCodec, String string) {
        // Calling getClass makes a null codec throw NullPointerException at once.
        pointSetCodec.getClass();
        List parts = StringUtils.split(string, new String[]{";"});
        ArrayList pointList = new ArrayList();
        for (String pair : (Iterable<String>) parts) {
            MinefieldTableObject.Companion.getClass();
            List coordinates = StringUtils.split(pair, new String[]{","});
            Point point = null;
            try {
                // An entry with fewer than two parts makes get(1) throw, so that entry is dropped
                // as well. For example, "1,2;x;3,4" yields the points (1,2) and (3,4).
                point = new Point(Integer.parseInt((String) coordinates.get(0)), Integer.parseInt((String) coordinates.get(1)));
            } catch (Exception e) {
                // malformed entries are skipped
            }
            if (point != null) {
                pointList.add(point);
            }
        }
        // Duplicates collapse in the set, so "1,2;1,2" yields a single point.
        return CollectionUtils.toHashSet(pointList);
    }

    public static String serializePoints(HashSet points) {
        String result = "";
        // HashSet iteration order is unspecified, so the order of points in the output can vary
        // between runs.
        for (Point point : (HashSet<Point>) points) {
            MinefieldTableObject.Companion.getClass();
            result = StringJoin.concat(result, point.getX() + "," + point.getY(), ";");
        }
        // Any trailing separator is removed before the text is returned.
        return StringUtils.removeSuffix(result, ";");
    }
}
