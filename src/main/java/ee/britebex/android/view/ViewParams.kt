/*
 * Base holder for a view's settings, starting with a theme built from the context.
 */
package ee.britebex.android.view

import android.content.Context

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable

abstract class ViewParams(val context: Context): Themeable {
    override var theme = Theme(context)
}
