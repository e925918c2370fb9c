/*
 * Carries the inputs of the result dialog: an inner layout id, a difficulty name, a list of times
 * and an action run on close, with value equality and hashing over all four fields.
 */
package app.dialog;

import app.android.GameFlowAction;

import java.util.List;

public final class ResultDialogData {

    public int activeId;
    public String difficultyName;
    public List minesweeperTimes;
    public GameFlowAction onClosed;

    /**
     * Compares activeId first, then the other three fields with equals; difficultyName,
     * minesweeperTimes and onClosed must be non-null on this instance or a NullPointerException
     * follows.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultDialogData)) {
            return false;
        }
        ResultDialogData leaderboardPromptArgs = (ResultDialogData) obj;
        int otherActiveId = leaderboardPromptArgs.activeId;
        if (this.activeId != otherActiveId) {
            return false;
        }
        if (!this.difficultyName.equals(leaderboardPromptArgs.difficultyName)) {
            return false;
        }
        if (!this.minesweeperTimes.equals(leaderboardPromptArgs.minesweeperTimes)) {
            return false;
        }
        if (!this.onClosed.equals(leaderboardPromptArgs.onClosed)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields with multiplier 31: with activeId 1 and field hash codes 2, 3 and 4 the
     * result is ((1*31 + 2)*31 + 3)*31 + 4 = 31810. Each reference field must be non-null.
     */
    @Override
    public final int hashCode() {
        int result = this.activeId;
        int hash = result * 31;
        String name = this.difficultyName;
        result = (hash + name.hashCode()) * 31;
        List times = this.minesweeperTimes;
        hash = (result + times.hashCode()) * 31;
        GameFlowAction closed = this.onClosed;
        int total = hash + closed.hashCode();
        return total;
    }

    @Override
    public final String toString() {
        String text = "LeaderboardPromptArgs(activeId=" + this.activeId + ", difficultyName=" +
                this.difficultyName + ", " + "minesweeperTimes=" + this.minesweeperTimes + ", onClosed=" +
                this.onClosed + ")";
        return text;
    }
}
