/*
 * Bundles LeaderboardPrompt's inputs: the highlighted entry id, difficulty name, listed times and
 * close callback.
 */
package ee.britebex.android.minesweeper.ui.prompt

import ee.britebex.android.minesweeper.data.times.MinesweeperTime

data class LeaderboardPromptArgs(
        var activeId: Int,
        var difficultyName: String,
        var minesweeperTimes: List<MinesweeperTime>,
        var onClosed: () -> Unit)
