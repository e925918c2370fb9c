/*
 * Shows a leaderboard prompt for one difficulty: a random congratulation title, a difficulty
 * label, and a list of recorded times drawn by an inner ArrayAdapter. Each row shows rank, end
 * date and duration, and the row whose id equals activeId is highlighted. Closing fades the prompt
 * out, and then the caller's onClosed callback runs.
 */
package ee.britebex.android.minesweeper.ui.prompt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.data.times.MinesweeperTime
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable
import ee.britebex.android.ui.prompt.Prompt
import ee.britebex.android.ui.prompt.PromptArgs
import ee.britebex.android.view.button.ButtonView
import ee.britebex.android.view.text.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LeaderboardPrompt(args: PromptArgs, leaderboardArgs: LeaderboardPromptArgs, theme: Theme)
    : Prompt(args, theme) {

    override val promptLayoutId: Int = R.layout.leaderboard_prompt

    /**
     * Values are copied out of the args at construction, so reassigning fields on the args object
     * later does not change this prompt.
     */
    private val activeId: Int = leaderboardArgs.activeId
    private val difficultyName: String = leaderboardArgs.difficultyName
    private val minesweeperTimes: List<MinesweeperTime> = leaderboardArgs.minesweeperTimes
    private val onClosed: () -> Unit = leaderboardArgs.onClosed

    private lateinit var titleTextView: TextView
    private lateinit var difficultyTextView: TextView
    private lateinit var listView: ListView
    private lateinit var closeButton: ButtonView

    override fun onCreate() {
        findItsViews()
        addItsThemeables()

        titleTextView.text = getRandomCongratulations()

        // Rows appear in the order of the given list. The adapter does not sort, so rank numbers
        // follow that order.
        val adapter = LeaderboardAdapter(context, R.layout.leaderboard_prompt_element, minesweeperTimes)
        listView.adapter = adapter

        difficultyTextView.text = getDifficultyLabel()

        closeButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                fadeOut()
            }
        })
    }

    /**
     * The base fade-out handling runs first, and then the caller is told the prompt closed.
     */
    override fun afterFadeOut() {
        super.afterFadeOut()
        onClosed()
    }

    private fun findItsViews() {
        titleTextView = findViewById(R.id.leaderboard_title)
        difficultyTextView = findViewById(R.id.leaderboard_prompt_difficulty)
        listView = findViewById(R.id.leaderboard_list)
        closeButton = findViewById(R.id.leaderboard_prompt_close)
    }

    private fun addItsThemeables() {
        val themeables = arrayOf<Themeable>(titleTextView, difficultyTextView, closeButton)
        addThemeables(themeables = themeables)
    }

    private fun getRandomCongratulations(): String {
        // Picks one entry of the congratulations array at random each time the prompt is created.
        // An empty array would make random() throw NoSuchElementException.
        val congratulations = getResources().getStringArray(R.array.congratulations)
        return congratulations.random()
    }

    private fun getDifficultyLabel(): String {
        val template = context.getString(R.string.leaderboard_prompt_difficulty_template)
        val transformed = String.format(template, difficultyName)
        return transformed
    }

    private fun getDateString(milliseconds: Long): String {
        val format = getResources().getString(R.string.leaderboard_date_format)
        // The pattern comes from resources, and Locale.US keeps month and day names independent of
        // the device language.
        val formatter = SimpleDateFormat(format, Locale.US)
        val date = Date(milliseconds)
        return formatter.format(date)
    }

    // Shows only the largest non-zero unit and the ones below it
    private fun getTimeString(milliseconds: Long): String {
        // Example: 3,725,000 ms gives 3725 seconds, so s = 5, m = 62 % 60 = 2, h = 1 and d = 0,
        // and the result is "1H 2M 5S". Anything under one second prints "0S".
        val secondTicker = milliseconds / 1000

        val s = (secondTicker % 60).toInt()
        val m = (milliseconds / (60 * 1000) % 60).toInt()
        val h = (milliseconds / (60 * 60 * 1000) % 24).toInt()
        // Days are not wrapped, so durations longer than a day keep counting up in this field.
        val d = (milliseconds / (24 * 60 * 60 * 1000)).toInt()

        if (d > 0) {
            return String.format("%dD %dH %dM %dS", d, h, m, s)
        } else if (h > 0) {
            return String.format("%dH %dM %dS", h, m, s)
        } else if (m > 0) {
            return String.format("%dM %dS", m, s)
        }

        return String.format("%dS", s)
    }

    private inner class LeaderboardAdapter(
            context: Context,
            resource: Int,
            objects: List<MinesweeperTime>)
        : ArrayAdapter<MinesweeperTime>(context, resource, objects) {

        /**
         * Rows are recycled, so each call rebinds theme, text and highlight on whatever view it
         * receives.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView

            // A new row is inflated only when no recycled view is passed in. attachToRoot false
            // leaves adding the row to the ListView.
            if (view == null) {
                val inflater =
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                view = inflater.inflate(
                        R.layout.leaderboard_prompt_element,
                        parent,
                        false)
            }

            val dateView = view!!.findViewById<TextView>(R.id.leaderboard_element_date)
            dateView.theme = theme
            addThemeables(themeables = arrayOf(dateView))

            val timeView = view.findViewById<TextView>(R.id.leaderboard_element_time)
            timeView.theme = theme
            addThemeables(themeables = arrayOf(timeView))

            val time = getItem(position)

            // A null item leaves the row's previous text and highlight unchanged.
            if (time != null) {
                // Rank is the zero-based position plus one, so the first list entry shows as "1.".
                dateView.text = "${position + 1}. ${getDateString(time.endTime)}"
                timeView.text = getTimeString(time.duration)

                // Both branches set the highlight explicitly because a recycled row may still
                // carry the highlight from the entry it showed before.
                if (time.id == activeId) {
                    dateView.setHighlighted(true)
                    timeView.setHighlighted(true)
                }
                else {
                    dateView.setHighlighted(false)
                    timeView.setHighlighted(false)
                }
            }

            return view
        }
    }
}
