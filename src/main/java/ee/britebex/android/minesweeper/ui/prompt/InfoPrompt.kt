/*
 * Shows an about screen inside a prompt. onCreate looks up the logo, name, slogan, version and
 * author views and the close button, registers them for theming, and fills in the version line.
 * Pressing close starts the prompt's fade-out.
 */
package ee.britebex.android.minesweeper.ui.prompt

import android.view.View
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.view.logo.MinesweeperLogoView
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable
import ee.britebex.android.ui.prompt.Prompt
import ee.britebex.android.ui.prompt.PromptArgs
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.text.TextView

class InfoPrompt(args: PromptArgs,
                 theme: Theme) : Prompt(args, theme) {

    override val promptLayoutId = R.layout.info_prompt

    private lateinit var logoView: MinesweeperLogoView
    private lateinit var appNameText: TextView
    private lateinit var appSloganText: TextView
    private lateinit var versionText: TextView
    private lateinit var authorText: TextView
    private lateinit var closeButton: ThemeableButton

    /**
     * The lookups come first because the later steps read the lateinit fields, which would throw
     * if they were still unset.
     */
    override fun onCreate() {
        logoView = findViewById(R.id.info_prompt_app_logo)
        appNameText = findViewById(R.id.info_prompt_app_name)
        appSloganText = findViewById(R.id.info_prompt_app_slogan)
        versionText = findViewById(R.id.info_prompt_app_version)
        authorText = findViewById(R.id.info_prompt_app_author)
        closeButton = findViewById(R.id.info_prompt_button_close)

        closeButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                fadeOut()
            }
        })

        addItsThemeables()
        setupVersionNumber()
    }

    private fun addItsThemeables() {
        // Only these six views are handed to the base prompt's theming. Other views in the layout
        // are not added here.
        val themeables = arrayOf<Themeable>(logoView, appNameText, appSloganText,
                versionText, authorText, closeButton)

        addThemeables(themeables = themeables)
    }

    private fun setupVersionNumber() {
        // The version value is the single format argument for the app_version_format string
        // resource. The result replaces any text the layout gave the view.
        val text = String.format(getString(R.string.app_version_format), "1.2.4")
        versionText.text = text
    }
}
