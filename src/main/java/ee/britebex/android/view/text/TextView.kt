package ee.britebex.android.view.text

import android.content.Context
import android.util.AttributeSet

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.ThemeColor
import ee.britebex.android.theme.Themeable

/**
 * A text view coloured by the theme: the primary font colour, or the active one while highlighted.
 */
class TextView(context: Context, attrs: AttributeSet) : android.widget.TextView(context, attrs), Themeable {

    /**
     * The initial theme does not go through the setter, so until one is assigned the text keeps
     * its colour from XML.
     */
    override var theme: Theme = Theme(context)
        set(value) {
            field = value
            updateTextColor()
        }

    private var isHighlighted = false

    /**
     * Only the colour role changes; the theme stays.
     */
    fun setHighlighted(isHighlighted: Boolean) {
        this.isHighlighted = isHighlighted
        updateTextColor()
    }

    private fun updateTextColor() {
        setTextColor(theme.getColor(if (isHighlighted) ThemeColor.FONT_ACTIVE else ThemeColor.FONT_PRIMARY))
    }

}
