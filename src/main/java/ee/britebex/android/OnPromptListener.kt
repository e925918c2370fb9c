/*
 * Callback invoked when a Prompt should be presented to the user.
 */
package ee.britebex.android

import ee.britebex.android.ui.prompt.Prompt

interface OnPromptListener {
    fun onPrompt(prompt: Prompt)
}
