/*
 * Runs once per board point: reads that cell's number from the field grid and computes its
 * neighbourhood. For a numbered cell it stores one corner shape per Corner value in the shared
 * corners map. It returns Unit.INSTANCE, the result Kotlin expects from a Unit-returning function
 * type.
 */
package app.gesture;

import corner.Corner;
import corner.CornerKey;
import corner.CornerShape;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CellHintCollector implements Function1 {


   public final ArrayList field;
   public final MinesweeperParams params;
   public final HashMap corners;

    public CellHintCollector(ArrayList field, MinesweeperParams params, HashMap corners) {
        super();
        this.field = field;
        this.params = params;
        this.corners = corners;
    }

    @Override
    public final Object invoke(Object p) {
        Point point = (Point)p;

        int y = point.y;
        CellPosition position = new CellPosition(point.x, y);
        ArrayList field = this.field;
        // The field is indexed row first, by y, and then by column, by x.
        int count = ((Number)((List)field.get(y)).get(point.x)).intValue();

        Boolean[][] neighbors = MinesweeperParams.neighborhood(field, position, count);
        // Only numbered cells get corner shapes.
        if (count > 0) {
               Corner[] values = Corner.values();

               for(int index = 0; index < values.length; ++index) {
                  CornerShape shape = MinesweeperParams.cornerStyle(values[index], neighbors);
                  CornerKey hint = new CornerKey(position, values[index]);
                  // The key joins position and corner, so running again for the same cell replaces
                  // its earlier shapes instead of adding more.
                  corners.put(hint, shape);
               }
            }

        return Unit.INSTANCE;
     }
}
