package ee.britebex.android.view.utils

import android.content.Context
import android.graphics.Typeface

/**
 * Static helpers for the Java views and the parts that call them as Utils.x.
 */
object Utils {

    /**
     * Lets Java call Utils.dpToPx directly; the arguments come in the opposite order to the
     * top-level dpToPx.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float = ee.britebex.android.utils.dpToPx(context, dp)

    /**
     * The app ships no font of its own, so text uses the platform's default face.
     */
    @JvmStatic
    fun getTypeface(context: Context): Typeface = Typeface.DEFAULT

}
