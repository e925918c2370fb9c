/*
 * Lists saved minesweeper times for one difficulty and lets the player switch difficulty with a
 * swipe selector. onCreate binds the views, sets the selector to the stored difficulty, and loads
 * that difficulty's times on a background thread before posting a new adapter to the UI thread. A
 * difficulty change fades the container out, reloads times the same way, swaps the adapter,
 * re-registers themeables and fades the container back in. The inner adapter numbers rows from 1
 * and formats each row's end time and duration with the two helpers at the bottom.
 */
package ee.britebex.android.minesweeper.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.data.selection.getSelectedDifficulty
import ee.britebex.android.minesweeper.data.times.MinesweeperTime
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable
import ee.britebex.android.ui.activity.Activity
import ee.britebex.android.ui.activity.ActivityArgs
import ee.britebex.android.view.swipeselector.SwipeSelectorView
import ee.britebex.android.view.text.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

class LeaderboardActivity(args: ActivityArgs, theme: Theme) :
    Activity(args, theme) {

    override val activityLayoutId = R.layout.leaderboard
    private lateinit var titleText: TextView
    private lateinit var difficultySelector: SwipeSelectorView
    override val isExitable: Boolean = false

    internal lateinit var listView: ListView
    internal lateinit var adapter: LeaderboardAdapter
    internal lateinit var noTimesText: TextView
    internal lateinit var leaderboardContainer: View
    /**
     * Assigned only inside the loader threads; because it is lateinit, reading it before the first
     * load finishes throws.
     */
    internal lateinit var times: List<MinesweeperTime>

    override fun onCreate() {
        titleText = findViewById(R.id.leaderboard_activity_title)
        difficultySelector = findViewById(R.id.leaderboard_difficulty_selector)
        listView = findViewById(R.id.leaderboard_activity_list_view)
        noTimesText = findViewById(R.id.leaderboard_no_times_text)
        leaderboardContainer = findViewById(R.id.leaderboard_container)

        val selectedDifficulty = getSelectedDifficulty(context)
        // The selector and the first query both use the stored difficulty index, so the visible
        // label matches the listed times.
        setupDifficultySelector(selectedDifficulty)
        addItsThemeables()
        // The database query runs off the main thread, and every view change is posted back
        // through runOnUiThread because views may only be touched on the UI thread.
        thread {
            times = db.minesweeperTimeDao()
                .loadByDifficultyOrdered(selectedDifficulty)
            runOnUiThread {
                adapter =
                    LeaderboardAdapter(context, R.layout.leaderboard_element, times)
                listView.adapter = adapter
                // Only the empty case is handled here; refreshListViewContent also restores both
                // visibilities, since an earlier difficulty may have hidden the list.
                if (adapter.isEmpty) {
                    listView.visibility = View.GONE
                    noTimesText.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onBackPressed() {
        navigateTo(MainMenuActivity(activityArgs, theme))
    }

    internal fun addItsThemeables() {
        addThemeables(titleText, difficultySelector, noTimesText)
    }

    private fun setupDifficultySelector(difficultyIndex: Int) {
        difficultySelector.setOnSelectionChangedListener(object :
            SwipeSelectorView.OnSelectionChangedListener {
            override fun onSelectionChanged(index: Int) {
                onDifficultyChanged(index)
            }
        })
        // The label order must match the difficulty indices that loadByDifficultyOrdered expects,
        // because the selected index goes straight to the query.
        val labels = getResources().getStringArray(R.array.difficulty_selector_labels)
        difficultySelector.setLabels(labels)
        difficultySelector.setSelection(difficultyIndex)
    }

    private fun onDifficultyChanged(difficultyIndex: Int) {
        refreshListView(difficultyIndex)
    }

    private fun refreshListView(difficultyIndex: Int) {
        // The reload starts only in the end action, so the old rows are fully faded and hidden
        // before the adapter is replaced; fadeInLeaderboardContainer then reverses the fade.
        runOnUiThread(Runnable {
            leaderboardContainer.animate()
                .alpha(0f)
                .withEndAction {
                    leaderboardContainer.visibility = View.INVISIBLE
                    refreshListViewContent(difficultyIndex)
                }
                .start()
        })
    }

    internal fun refreshListViewContent(difficultyIndex: Int) {
        thread {
            times = db.minesweeperTimeDao()
                .loadByDifficultyOrdered(difficultyIndex)
            runOnUiThread {
                adapter =
                    LeaderboardAdapter(context, R.layout.leaderboard_element, times)
                // Clearing drops the row views registered by getView for the previous adapter,
                // then the three fixed views are added back; new rows register themselves as they
                // are bound.
                clearThemeables()
                addItsThemeables()
                listView.adapter = adapter
                if (adapter.isEmpty) {
                    listView.visibility = View.GONE
                    noTimesText.visibility = View.VISIBLE
                } else {
                    listView.visibility = View.VISIBLE
                    noTimesText.visibility = View.GONE
                }
                fadeInLeaderboardContainer()
            }
        }
    }

    internal fun fadeInLeaderboardContainer() {
        leaderboardContainer.visibility = View.VISIBLE
        // Alpha is reset to 0 so the fade always starts from transparent, and setListener(null)
        // clears any listener left on the view's shared animator.
        leaderboardContainer.alpha = 0f
        leaderboardContainer.animate().alpha(1f).setListener(null).start()
    }

    inner class LeaderboardAdapter(
        context: Context,
        resource: Int,
        objects: List<MinesweeperTime>
    ) : ArrayAdapter<MinesweeperTime>(context, resource, objects) {
        override fun getView(
            position: Int,
            view: View?,
            parent: ViewGroup
        ): View {
            // A recycled row view is reused and only a null one is inflated, so the lookups below
            // run on either kind.
            var result = view
            if (result == null) {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                result = inflater.inflate(
                    R.layout.leaderboard_element,
                    parent,
                    false
                )
            }
            val dateView =
                result!!.findViewById<TextView>(R.id.leaderboard_element_date)
            dateView.theme = theme
            val durationView =
                result.findViewById<TextView>(R.id.leaderboard_element_time)
            durationView.theme = theme
            val item = getItem(position)
            if (item != null) {
                // Position 0 becomes "1. " followed by the formatted date; endTime and duration
                // are nullable and the !! throws if a stored row lacks them.
                dateView.text =
                    (position + 1).toString() + ". " + getDateString(item.endTime!!)
                durationView.text = getTimeString(item.duration!!)
                addThemeables(dateView, durationView)
            }
            return result
        }
    }

    private fun getDateString(milliseconds: Long): String {
        val pattern = getResources().getString(R.string.leaderboard_date_format)
        // Locale.US keeps month names and digits the same whatever the device locale is.
        val format = SimpleDateFormat(pattern, Locale.US)
        return format.format(Date(milliseconds))
    }

    private fun getTimeString(milliseconds: Long): String {
        // For 3,725,000 ms: second = 3725 % 60 = 5, minute = 62 % 60 = 2, hour = 1, day = 0,
        // giving "1H 2M 5S"; leftover milliseconds are dropped by integer division.
        val second = ((milliseconds / 1000) % 60).toInt()
        val minute = ((milliseconds / (1000 * 60)) % 60).toInt()
        val hour = ((milliseconds / (1000 * 60 * 60)) % 24).toInt()
        val day = (milliseconds / (1000 * 60 * 60 * 24)).toInt()
        // The largest nonzero unit picks the branch, and smaller units are printed even when zero,
        // e.g. "1H 0M 5S".
        return when {
            day > 0 -> String.format(
                "%dD %dH %dM %dS",
                day,
                hour,
                minute,
                second
            )
            hour > 0 -> String.format("%dH %dM %dS", hour, minute, second)
            minute > 0 -> String.format("%dM %dS", minute, second)
            else -> String.format("%dS", second)
        }
    }
}
