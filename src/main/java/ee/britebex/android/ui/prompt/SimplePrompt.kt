/*
 * Shows a message with a positive button and an optional negative button from the simple_prompt
 * layout, relying on Prompt for view lookup, theming and fade-out. onCreate binds the three views,
 * then sets up both buttons and the message, and registers each one as themeable. A positive click
 * fades the prompt out and runs the caller's listener, while a negative click only fades out.
 */
package ee.britebex.android.ui.prompt

import android.view.View
import android.view.animation.Animation
import ee.britebex.android.minesweeper.R
import ee.britebex.android.theme.Theme
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.text.TextView

class SimplePrompt(
    args: PromptArgs,
    simplePromptArgs: SimplePromptArgs,
    theme: Theme) : Prompt(args, theme) {

    private val text = simplePromptArgs.text
    private val positiveAction = simplePromptArgs.positiveAction
    private val negativeAction = simplePromptArgs.negativeAction
    private val positiveListener = simplePromptArgs.positiveListener

    private lateinit var positiveButton: ThemeableButton
    private lateinit var negativeButton: ThemeableButton
    private lateinit var messageView: TextView

    override val promptLayoutId = R.layout.simple_prompt

    /**
     * The lookups must come before the setup calls, since those read the lateinit fields and would
     * throw if they were unset.
     */
    override fun onCreate() {
        positiveButton = findViewById(R.id.prompt_positive_button) as ThemeableButton
        negativeButton = findViewById(R.id.prompt_negative_button) as ThemeableButton
        messageView = findViewById(R.id.prompt_message) as TextView

        setupPositiveButton(positiveAction, positiveListener)
        setupNegativeButton(negativeAction)
        setupMessage(text)
    }

    private fun setupPositiveButton(text: String, listener: View.OnClickListener?) {
        positiveButton.text = text
        positiveButton.setOnClickListener { view ->
            // The listener fires as soon as the fade-out starts
            fadeOut(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // A null listener leaves the click doing nothing but the fade-out.
                    listener?.onClick(view)
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
        addThemeables(positiveButton)
    }

    private fun setupNegativeButton(text: String?) {
        negativeButton.setOnClickListener { fadeOut() }
        addThemeables(negativeButton)
        // A null label hides the button with GONE so it takes no layout space, but its click
        // handler and theming are still set.
        if (text == null) {
            negativeButton.visibility = View.GONE
        } else {
            negativeButton.visibility = View.VISIBLE
            negativeButton.text = text
        }
    }

    private fun setupMessage(text: String) {
        messageView.text = text
        addThemeables(messageView)
    }
}
