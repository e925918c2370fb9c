/*
 * Describes a game setup: a difficulty value, board width and height, and a mutable mine count,
 * with conversion to a BoardConfig of the same size and mines. Equality, hashing and the text form
 * use only difficulty, width and height, so two params that differ only in mines compare equal.
 */
package app.game;

import app.board.BoardConfig;
import app.board.BoardSize;
import app.format.Formats;

public final class GameParams {

    public final int difficulty;

    public final int width;
    public final int height;
    /**
     * The only mutable field; the three-argument constructor leaves it at 0 until it is set.
     */
    public int mines;

    public GameParams(int difficulty, int width, int height, int mines) {
        // Delegates the fixed fields to the three-argument constructor, then sets the mine count.
        this(difficulty, width, height);
        this.mines = mines;
    }

    public final BoardConfig toBoardConfig() {
        return new BoardConfig(new BoardSize(this.width, this.height), this.mines);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameParams)) {
            return false;
        }
        GameParams gameParams = (GameParams) obj;
        return this.difficulty == gameParams.difficulty && this.width == gameParams.width && this.height == gameParams.height;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over the three compared fields, for example difficulty 1 on
        // a 9 by 9 board gives (1*31+9)*31+9 = 1249.
        return (((this.difficulty * 31) + this.width) * 31) + this.height;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GameParams(difficulty=");
        sb.append(this.difficulty);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        // The text form ends after height and leaves out the mine count.
        return Formats.appendAndBuild(sb, this.height, ")");
    }

    public GameParams(int difficulty, int width, int height) {
        this.difficulty = difficulty;
        this.width = width;
        this.height = height;
    }
}
