/*
 * Mutable text and paint that the bounds and drawer read each time they measure or draw.
 */
package ee.britebex.android.view.adview

import android.content.Context
import android.graphics.Paint

import ee.britebex.android.view.ViewParams

class TextAdViewParams(context: Context) : ViewParams(context) {

    var text: String = "AdView"
    var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

}
