/*
 * Accumulates the count, running average, minimum and maximum of nanosecond intervals, and formats
 * them as milliseconds in fixed-width columns. start records the current System.nanoTime. Each end
 * after a start adds one sample. end does not clear the start, so a second end without a new start
 * measures again from the same start time.
 */
package ee.britebex.android.utils.timemeasure

class SingleMeasure {

    // column widths for the count and the duration fields
    companion object {
        private const val COUNT_CHAR_COUNT = 6
        private const val DURATION_CHAR_COUNT = 12
    }

    private var hasStarted = false
    private var startTime = 0L

    var durationAverage = 0L
        private set
    private var measureCount = 0L
    var minDuration = 0L
    var maxDuration = 0L
    var name: String? = null
    
    override fun toString() =
        string(3)

    fun string(decimalCount: Int) = 
        "c: ${measureCount.toString().tabulate(COUNT_CHAR_COUNT)} | min: ${minDuration.toDurationString(decimalCount)} | max: ${maxDuration.toDurationString(decimalCount)} | avg: ${durationAverage.toDurationString(decimalCount)}"

    fun start() {
        hasStarted = true
        startTime = getCurrentTime()
    }

    fun end(): Long {
        if (!hasStarted)
            // An end before any start, or after reset, returns 0 and records nothing.
            return 0
    
        getCurrentTime().let {
            val duration = it - startTime
            addDuration(duration)

            return duration
        }
    }

    fun reset() {
        hasStarted = false
        // minDuration and maxDuration are left as they are, but the next sample overwrites both
        // because the count is back at 1.
        durationAverage = 0
        measureCount = 0
    }

    private fun addDuration(duration: Long) {
        measureCount++
        durationAverage = (durationAverage * (measureCount - 1) + duration) / measureCount
        when {
            measureCount == 1L -> { minDuration = duration; maxDuration = duration }
            duration < minDuration -> minDuration = duration
            duration > maxDuration -> maxDuration = duration
            else -> {}
        }
    }

    private fun Long.toDurationString(decimalCount: Int) =
        (this / 1e6)
            .format(decimalCount)
            .tabulate(DURATION_CHAR_COUNT)

    private fun getCurrentTime() =
        System.nanoTime()

    private fun Double.format(count: Int) =
        "%.${count}f".format(this)

    // pads the string with spaces on the left up to targetSize
    private fun String.tabulate(targetSize: Int) =
        (targetSize - length).let { if (it > 0) " ".repeat(it) + this else this }

}
