/*
 * Computes the selector's geometry: a square icon highlight at the top-right of drawableBounds, a
 * panel reaching leftwards from the right edge to hold a row of theme options, and that row's
 * scroll range. Sizes come from the smaller side of drawableBounds: the icon is three quarters of
 * the highlight, and the remaining quarter is the gap between options. Scroll checks read
 * params.scrollPosition and the theme count in params.themeChoice, so their results follow changes
 * to those values.
 */
package ee.britebex.android.view.themeselector

import android.graphics.Path
import android.graphics.RectF
import kotlin.math.min

class ThemeSelector2Bounds(private val params: ThemeSelector2Params) {

    /**
     * The upper scroll limit, used by both the inside-bounds check and the clamp.
     */
    var maxScrollPosition = 0f
        private set

    var drawableBounds = RectF()

    val doAllThemesFit = getAllThemeOptionsAndIconWidth() < drawableBounds.width()

    val iconHighlightWidth: Float
        get() = min(drawableBounds.width(), drawableBounds.height())

    /**
     * For example, a 48 highlight gives 48 / (4/3) = 36, truncated to an Int.
     */
    val iconWidth: Int
        get() = (iconHighlightWidth / ICON_RATIO).toInt()

    fun getIconHighlightBounds(): RectF =
        RectF(
            drawableBounds.right - iconHighlightWidth,
            drawableBounds.top,
            drawableBounds.right,
            drawableBounds.top + iconHighlightWidth
        )

    /**
     * iconWidth / 2 is integer division, so an odd iconWidth such as 35 gives a 34-wide box.
     */
    fun getIconBounds(): RectF =
        RectF(
            getIconHighlightBounds().centerX() - iconWidth / 2,
            getIconHighlightBounds().centerY() - iconWidth / 2,
            getIconHighlightBounds().centerX() + iconWidth / 2,
            getIconHighlightBounds().centerY() + iconWidth / 2
        )

    val expansionBounds: RectF get() =
        RectF(
            drawableBounds.right - getExpansionWidth(),
            drawableBounds.top,
            drawableBounds.right,
            drawableBounds.bottom
        )

    /**
     * Narrows the panel from the same right edge; for example, multiplier 0.5 of 288 spans the
     * rightmost 144.
     */
    fun expansionBounds(multiplier: Float): RectF =
        RectF(
            drawableBounds.right - expansionWidth(multiplier),
            drawableBounds.top,
            drawableBounds.right,
            drawableBounds.bottom
        )

    fun getClipPath() = clipPath(1f)

    /** Rounded clip of the expansion bounds, never narrower than the icon highlight */
    fun clipPath(multiplier: Float): Path {
        var clipBounds = expansionBounds(multiplier)
        // Keeps the clip at least as wide as the highlight square, which the half-side corner
        // radius turns into a circle.
        if (clipBounds.width() < iconHighlightWidth) {
            clipBounds = getIconHighlightBounds()
        }
        val cornerRadius = min(clipBounds.height(), clipBounds.width()) / 2f
        val clipPath = Path()
        clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW)
        return clipPath
    }

    fun getThemeOptionGap() = iconHighlightWidth - iconWidth

    fun getThemeOptionWidth() = iconWidth

    val themeOptionOuterRadius get() = getThemeOptionWidth() / 2f

    /**
     * The middle radius is 3/8 and the inner radius 3/16 of the option width: 13.5 and 6.75 for a
     * 36-wide option.
     */
    val themeOptionMiddleRadius get() = getThemeOptionWidth() / 4f * 3f / 2f

    val themeOptionInnerRadius get() = getThemeOptionWidth() / 8f * 3f / 2f

    fun getAllThemeOptionsAndIconWidth(): Float =
        getAllThemeOptionsWidth() + getThemeOptionGap() + iconHighlightWidth

    /**
     * n options with n - 1 gaps: five themes 36 wide with gaps of 12 give 180 + 48 = 228.
     */
    fun getAllThemeOptionsWidth(): Float {
        val themeCount = params.themeChoice.size
        return themeCount.toFloat() * getThemeOptionWidth() + (themeCount - 1) * getThemeOptionGap()
    }

    /**
     * Adding a gap and the highlight gives 288 for that example; a 200-wide area caps the panel at
     * 200.
     */
    fun getExpansionWidth(): Float =
        min(getAllThemeOptionsAndIconWidth(), drawableBounds.width())

    fun expansionWidth(multiplier: Float) =
        getExpansionWidth() * multiplier

    fun getExpansionWidthWithoutIcon(): Float =
        getExpansionWidth() - iconHighlightWidth - getThemeOptionGap()


    /** Lowest legal scroll position; zero when all theme options fit */
    fun getMinScrollPosition(): Float {
        if (doAllThemesFit) return 0f
        // In a 200-wide area, 200 - 48 - 12 = 140 is visible, so the minimum is 140 - 228 = -88.
        return getExpansionWidthWithoutIcon() - getAllThemeOptionsWidth()
    }


    /**
     * The comparisons are strict, so a position exactly at either limit counts as outside.
     */
    fun isScrollInsideBounds(): Boolean =
        params.scrollPosition > getMinScrollPosition() && params.scrollPosition < maxScrollPosition

    fun getClosestLegalScrollPosition(): Float {
        var position = params.scrollPosition
        if (position > maxScrollPosition) return maxScrollPosition
        if (position < getMinScrollPosition()) return getMinScrollPosition()
        return position
    }


    /**
     * Index 2 with width 36 and gap 12 gives 96 + 18 + 6 = 120.
     */
    fun themeOptionPositionAtIndex(index: Int) =
        index * (getThemeOptionGap() + getThemeOptionWidth()) + getThemeOptionWidth() / 2f + getThemeOptionGap() / 2f


    /** Return null if the theme option has been entirely scrolled out of view */
    fun themeOptionBoundsAtIndex(index: Int): RectF? {
        val optionWidth = getThemeOptionWidth()
        val optionGap = getThemeOptionGap()
        val occupiedWidth = optionWidth + optionGap
        val left = expansionBounds.left + params.scrollPosition + index * occupiedWidth
        // An option starting right of the highlight's left edge sits behind the icon; one more
        // than a slot left of the area is off-screen.
        if (left > getIconHighlightBounds().left) return null
        if (left < drawableBounds.left - occupiedWidth) return null
        // The square is inset half a gap within its slot. In a 300 × 48 area with scroll 0, index
        // 2 starts at 12 + 96 = 108 and spans 114 to 150 across and 6 to 42 down.
        return RectF(
            left + optionGap / 2f,
            drawableBounds.top + optionGap / 2f,
            left + optionWidth + optionGap / 2f,
            drawableBounds.top + optionWidth + optionGap / 2f
        )
    }

    companion object {
        private const val ICON_RATIO = 4.0 / 3.0
        const val STROKE_WIDTH_DP = 1f
    }


}
