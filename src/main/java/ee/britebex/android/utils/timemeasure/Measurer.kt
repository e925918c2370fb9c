/*
 * Collects timing measurements keyed by arbitrary values and prints them as an aligned text table.
 * A SingleMeasure is created lazily the first time a key is used by start, end or setName. setName
 * also widens the shared name column. reset clears each measure's statistics but keeps the keys
 * and their names.
 */
package ee.britebex.android.utils.timemeasure

class Measurer<T> {

    private val measures = HashMap<T, SingleMeasure>()
    private var maxNameLength = 3

    override fun toString() =
        string(3)

    fun string(decimalCount: Int) =
        "Measurements:\n${measures.map {
            it.value.let { measure ->  
                "${(measure.name ?: it.key.toString()).tabulate(maxNameLength)} => ${measure.string(decimalCount)}\n"
            }
        }.joinToString("")}"

    fun start(key: T) { measure(key).start() }
    fun s(key: T) = start(key)
    /**
     * Calling end on a key that was never started creates its entry and returns 0.
     */
    fun end(key: T) = measure(key).end()
    fun e(key: T) = end(key)
    fun setName(key: T, name: String?) {
        measure(key).name = name

        // update maxNameLength
        name?.length?.let { 
            // The column width only grows, starting from 3.
            if (it > maxNameLength) maxNameLength = it
        }
    }

    fun reset() { measures.values.forEach { it.reset() } }
    fun print() { println(toString()) }

    private fun measure(key: T) =
        measures[key]
            ?: SingleMeasure().also { measures[key] = it }

    private fun getCurrentTime() =
        System.nanoTime()

    // pads the string with spaces on the right up to targetSize
    private fun String.tabulate(targetSize: Int) =
        (targetSize - length).let { if (it > 0) this + " ".repeat(it) else this }
}
