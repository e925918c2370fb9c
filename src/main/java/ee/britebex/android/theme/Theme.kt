/*
 * Holds one color scheme as an int array indexed by the ThemeColor constants, plus an id and a
 * name. The resource constructor reads all three from a typed array laid out as id, name, then
 * colors. merge and copyOf build new instances through the primary constructor and fill their
 * fields in apply blocks, so the source theme is left unchanged.
 */
package ee.britebex.android.theme

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import kotlin.math.roundToInt

class Theme(private val context: Context) {

    var id = -1; private set
    var name = "Unknown"; private set
    /**
     * Set by merge when weight is above 0.001, and carried over by copyOf.
     */
    var isMerged = false; private set
    private var colors : IntArray = IntArray(ThemeColor.COUNT)

    constructor(context: Context, themeResourceId: Int) : this(context) {
        val xmlValues = context.resources.obtainTypedArray(themeResourceId)

        id = getIdFromXmlValues(xmlValues)
        name = getNameFromXmlValues(xmlValues)
        colors = getColorsFromXmlValues(xmlValues)
    }

    override fun equals(other: Any?) : Boolean {
        if (other !is Theme) return false

        // Only colors are compared, so themes with different ids or names but identical colors are
        // equal.
        return colors.contentEquals(other.colors)
    }

    fun getColor(colorIndex: Int) : Int {
        return colors[colorIndex]
    }

    /**
     * Blends each channel by weight: 0 keeps this theme's colors and 1 takes the other's. For
     * example, red 200 and 100 at weight 0.25 gives 200*0.75 + 100*0.25 = 175. The id and name
     * come from this theme.
     */
    fun merge(theme: Theme, weight: Float) : Theme {
        val themeMerged = Theme(context).apply {
            colors = IntArray(ThemeColor.COUNT)
            name = this@Theme.name
            id = this@Theme.id
            isMerged = weight > 0.001
        }

        for (i in 0 until ThemeColor.COUNT) {
            themeMerged.colors[i] = mergeColors(colors[i], theme.colors[i], weight)
        }

        return themeMerged
    }

    fun copyOf() : Theme {
        return Theme(context).apply {
            id = this@Theme.id
            // The array is duplicated so the two instances never share it.
            colors = this@Theme.colors.copyOf()
            isMerged = this@Theme.isMerged
            name = this@Theme.name
        }
    }

    private fun getIdFromXmlValues(xmlValues: TypedArray) : Int {
        // Gives -1 when index 0 holds no integer.
        return xmlValues.getInt(0, -1)
    }

    private fun getNameFromXmlValues(xmlValues: TypedArray) : String {
        return xmlValues.getString(1) ?: ""
    }

    private fun getColorsFromXmlValues(xmlValues: TypedArray) : IntArray {
        val colors = IntArray(ThemeColor.COUNT)

        // Colors follow the id (index 0) and name (index 1) entries
        for (i in 0 until ThemeColor.COUNT) {
            colors[i] = xmlValues.getColor(2 + i, 0)
        }

        return colors
    }

    private fun mergeColors(color1: Int, color2: Int, weight: Float) : Int {
        // Color.rgb gives an opaque result, so the input alpha values are not kept.
        return Color.rgb(
            mergeColorFragments(Color.red(color1), Color.red(color2), weight),
            mergeColorFragments(Color.green(color1), Color.green(color2), weight),
            mergeColorFragments(Color.blue(color1), Color.blue(color2), weight),
        )
    }

    private fun mergeColorFragments(fragment1: Int, fragment2: Int, weight: Float) : Int {
        return (fragment1 * (1f - weight) + fragment2 * weight).roundToInt()
    }
}
