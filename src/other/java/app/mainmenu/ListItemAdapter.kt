/*
 * Supplies list rows for two hosts, each row showing a time record's rank, end date and duration.
 * The constructor sets the host kind and row layout once: mode 0 with a DifficultyFragment as
 * host, or mode 1 with a TimesScreen. getView then branches on mode, casts host back to that kind,
 * and uses it for the theme, locale and date pattern. Only mode 0 rows get a click listener, and
 * only mode 1 rows can be highlighted.
 */
package app.mainmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.launcher.GameLauncher
import app.support.AppUtils
import app.times.TimesScreen
import ee.britebex.android.minesweeper.MinesweeperHostActivity
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.data.times.MinesweeperTime
import ee.britebex.android.view.button.ButtonView
import ee.britebex.android.view.text.TextView
import java.text.SimpleDateFormat
import java.util.Date

class ListItemAdapter : ArrayAdapter<MinesweeperTime> {

    // 0 = rows for a DifficultyFragment, 1 = rows for a TimesScreen
    val mode: Int
    /**
     * Typed as the shared GameLauncher; getView casts it to the concrete host that matches mode,
     * so mode and host must always be set together, as both constructors do.
     */
    val host: GameLauncher

    constructor(
            dialog: DifficultyFragment,
            context: MinesweeperHostActivity,
            items: List<MinesweeperTime>)
            : super(context, R.layout.item_difficulty, items) {

        this.mode = 0
        this.host = dialog
    }

    constructor(
            screen: TimesScreen,
            context: MinesweeperHostActivity,
            items: List<MinesweeperTime>)
            : super(context, R.layout.item_time, items) {

        this.mode = 1
        this.host = screen
    }

    /**
     * A recycled convertView is reused as is; since one adapter keeps a single mode, that view was
     * inflated from the same layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (mode) {
            0 -> {
                val view = convertView
                        ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                                .inflate(R.layout.item_difficulty, parent, false)
                val dateView = view.findViewById<TextView>(R.id.time_date)
                val dialog = host as DifficultyFragment
                dateView.setTheme(dialog.theme)
                val durationView = view.findViewById<TextView>(R.id.time_duration)
                durationView.setTheme(dialog.theme)
                val actionButton = view.findViewById<ButtonView>(R.id.time_button)
                val item = getItem(position)
                if (item != null) {
                    // The listener is built with this row's item, so a reused view has the
                    // previous row's listener replaced.
                    actionButton.setOnClickListener(TimeClickListener(dialog, item, 1))
                    val endTime = item.endTime
                    val locale = dialog.locale()
                    val pattern = dialog.context().getString(R.string.time_date_format)
                    // A new SimpleDateFormat is built for each row from the host's locale and the
                    // string resource pattern, and endTime is read as epoch milliseconds by Date.
                    val date = SimpleDateFormat(pattern, locale).format(Date(endTime))
                    // The rank is one-based: position 0 with a formatted date gives "1. <date>".
                    dateView.text = "${position + 1}. $date"
                    durationView.text = AppUtils.formatDuration(item.duration)
                    dialog.applyTheme(dateView, durationView, actionButton)
                }
                view
            }

            else -> {
                val view = convertView
                        ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                                .inflate(R.layout.item_time, parent, false)
                val dateView = view.findViewById<TextView>(R.id.time_date)
                val screen = host as TimesScreen
                // Both text views are themed before the item check, so they are styled even when
                // getItem returns null.
                dateView.setTheme(screen.theme)
                screen.applyTheme(dateView)
                val durationView = view.findViewById<TextView>(R.id.time_duration)
                durationView.setTheme(screen.theme)
                screen.applyTheme(durationView)
                val item = getItem(position)
                if (item != null) {
                    val endTime = item.endTime
                    val locale = screen.locale()
                    val pattern = screen.context().getString(R.string.time_date_format)
                    val date = SimpleDateFormat(pattern, locale).format(Date(endTime))
                    dateView.text = "${position + 1}. $date"
                    durationView.text = AppUtils.formatDuration(item.duration)

                    // The row of the time that was just set is highlighted
                    val id = item.id
                    val highlightedId = screen.highlightedId
                    // Both states are set explicitly because a recycled view may still carry
                    // another row's highlight; a record with a null id is never highlighted, even
                    // when highlightedId is also null.
                    if (id == null || id != highlightedId) {
                        dateView.setHighlighted(false)
                        durationView.setHighlighted(false)
                    } else {
                        dateView.setHighlighted(true)
                        durationView.setHighlighted(true)
                    }
                }
                view
            }
        }
    }
}
