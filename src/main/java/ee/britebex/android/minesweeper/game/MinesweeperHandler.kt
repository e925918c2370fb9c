/*
 * Runs on the given Looper's thread and forwards each message to the listener method chosen by its
 * what code. REVEAL_MINE carries x and y ints in the message Bundle, and unknown codes are
 * ignored.
 */
package ee.britebex.android.minesweeper.game

import android.os.Handler
import android.os.Looper
import ee.britebex.android.minesweeper.algo.Point

class MinesweeperHandler(
    val listener: MinesweeperHandlerListener,
    looper: Looper
) : Handler(looper) {

    object Message {
        const val SAVE_SCALE = 0
        const val REPLAY_NEXT_MOVE = 1
        const val START_REPLAY = 2
        const val REVEAL_MINE = 3
    }

    override fun handleMessage(msg: android.os.Message) {
        when (msg.what) {
            Message.SAVE_SCALE -> {
                listener.onSaveScale()
            }

            Message.REPLAY_NEXT_MOVE -> {
                listener.onNextMoveOnReplay()
            }

            Message.START_REPLAY -> {
                listener.onStartReplay()
            }

            Message.REVEAL_MINE -> {
                try {
                    // Bundle.getInt returns 0 for a missing key, so absent coordinates become 0.
                    val x = msg.data.getInt("x")
                    val y = msg.data.getInt("y")
                    listener.revealMine(Point(x, y))
                } catch (e: Exception) {
                    return
                }
            }
        }
    }

}
