/*
 * Pairs two mutable maps from corner location to shape; only newCorners accepts null shapes.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.corner

import java.util.HashMap

class CornerChanges {
    val oldCorners = HashMap<CornerLocation, CornerShape>()
    val newCorners = HashMap<CornerLocation, CornerShape?>()
}
