/*
 * Immutable value of three lines that make up one icon frame. Two frames are compared by content,
 * so frames with equal lines are equal whatever their identity.
 */
package ui.burger;

import geometry.Line;

import java.util.Objects;

public final class BurgerBackIcon {
    public final Line line1;

    public final Line line2;

    public final Line line3;

    public BurgerBackIcon(Line line1, Line line2, Line line3) {
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof BurgerBackIcon)) {
            return false;
        }
        BurgerBackIcon other = (BurgerBackIcon) o;
        if (!Objects.equals(line1, other.line1)) {
            return false;
        }
        if (!Objects.equals(line2, other.line2)) {
            return false;
        }
        if (!Objects.equals(line3, other.line3)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as (line1*31 + line2)*31 + line3, using the same three lines, in the
        // same order, that equals compares.
        int result = line1.hashCode() * 31;
        result = (line2.hashCode() + result) * 31;
        return line3.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "BurgerBackIcon(line1=" + line1 + ", line2=" + line2 + ", line3=" + line3 + ")";
    }
}
