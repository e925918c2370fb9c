/*
 * Carries the message, button labels and positive listener; a null negativeAction hides the
 * negative button.
 */
package ee.britebex.android.ui.prompt

import android.view.View

data class SimplePromptArgs(
        var text: String,
        var positiveAction: String,
        var negativeAction: String?,
        var positiveListener: View.OnClickListener?)
