/*
 * Looks up drawables by resource id; the force variants throw NullPointerException through !! on a
 * null result, and the copy variants return a mutated copy.
 */
package ee.britebex.android.view.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

fun Context.forceGetDrawableCopy(@DrawableRes id: Int): Drawable {
    return forceGetDrawable(id).copy()!!
}

fun Context.forceGetDrawable(@DrawableRes id: Int): Drawable {
    return getDrawable(id)!!
}

fun Context.getDrawableCopy(@DrawableRes id: Int): Drawable? {
    return getDrawable(id)?.copy()
}
