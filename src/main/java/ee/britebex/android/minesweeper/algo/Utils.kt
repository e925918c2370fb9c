/*
 * Treats a list of rows as a grid indexed [y][x]; reads outside it return null and writes outside
 * it are ignored.
 */
package ee.britebex.android.minesweeper.algo

fun <T> List<List<T>>.getXySize(): Size =
    if (isEmpty())
        Size(0, 0)
    else
        Size(
            width = this[0].size,
            height = size
        )

fun <T> List<T>.containsIndex(index: Int): Boolean {
    return index >= 0 && index < size
}

/**
 * Only the first row's width is checked, so all rows are expected to share it.
 */
fun <T> List<List<T>>.containsLocation(location: Point): Boolean {
    return this.containsIndex(location.y) && this[0].containsIndex(location.x)
}

operator fun <T> List<List<T>>.get(location: Point): T? =
    if (containsLocation(location)) this[location.y][location.x] else null

fun <T> List<MutableList<T>>.assign(location: Point, value: T) {
    if (containsLocation(location))
        this[location.y][location.x] = value
}

/**
 * Lists the indices of 1 bits from the lowest up, e.g. 10 (binary 1010) gives [1, 3].
 */
fun Int.listOfSetBitPositions(): MutableList<Int> {
    val list = mutableListOf<Int>()
    var value = this
    var position = 0
    while (value != 0) {
        if (value and 1 != 0) list.add(position)
        position += 1
        value = value shr 1
    }
    return list
}
