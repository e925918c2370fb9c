package ee.britebex.android.view.button

import android.content.Context
import android.util.AttributeSet

/**
 * The button's name in the leaderboard prompt; it is a ThemeableButton.
 */
class ButtonView(context: Context, attrs: AttributeSet) : ThemeableButton(context, attrs)
