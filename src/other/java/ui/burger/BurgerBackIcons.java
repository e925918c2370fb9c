/*
 * Holds the two fixed icon frames in unit coordinates from 0 to 1. Once scaled into canvas bounds,
 * y grows downward.
 */
package ui.burger;

import android.graphics.PointF;

import geometry.Line;

public abstract class BurgerBackIcons  {
    /**
     * All three lines start at (0.226, 0.5). One rises to (0.5, 0.226), one runs right to x 0.774,
     * and one drops to (0.5, 0.774), which forms a left-pointing arrow.
     */
    public static final BurgerBackIcon backIcon = new BurgerBackIcon(
            new Line(
                    new PointF(0.226f, 0.5f),
                    new PointF(0.5f, 0.226f)
            ),
            new Line(
                    new PointF(0.226f, 0.5f),
                    new PointF(0.774f, 0.5f)
            ),
            new Line(
                    new PointF(0.226f, 0.5f),
                    new PointF(0.5f, 0.774f)
            )
    );

    /**
     * Three horizontal bars run from x 0.165 to 0.835, at y 0.292, 0.5 and 0.708, each 0.208
     * apart.
     */
    public static final BurgerBackIcon menuIcon = new BurgerBackIcon(
            new Line(
                    new PointF(0.165f, 0.292f),
                    new PointF(0.835f, 0.292f)
            ),
            new Line(
                    new PointF(0.165f, 0.5f),
                    new PointF(0.835f, 0.5f)
            ),
            new Line(
                new PointF(0.165f, 0.708f),
                    new PointF(0.835f, 0.708f)
            )
    );
}
