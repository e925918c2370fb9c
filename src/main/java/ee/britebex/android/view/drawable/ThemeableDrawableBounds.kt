/*
 * Empty subclass of ViewBounds that gives themeable drawables their own bounds type.
 */
package ee.britebex.android.view.drawable

import ee.britebex.android.view.ViewBounds

class ThemeableDrawableBounds : ViewBounds()
