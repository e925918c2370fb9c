/*
 * Builds a new mutated instance from the constant state, or returns null when there is no constant
 * state.
 */
package ee.britebex.android.view.utils

import android.graphics.drawable.Drawable

fun Drawable.copy(): Drawable? {
    return constantState?.newDrawable()?.mutate()
}
