package ee.britebex.android.minesweeper.view.minesweeper.drawer.corner

import ee.britebex.android.minesweeper.view.minesweeper.CellLocation

/*
[ [2,2], TOP_RIGHT ]
 */
data class CornerLocation(val cellLocation: CellLocation, val corner: Corner)
