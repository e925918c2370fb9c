/*
 * Immutable value type around a single required name string: equality and hashing depend only on
 * that name, and the text form shows the name in quotes.
 */
package app.events;

import app.text.Texts;

public final class Encoding {

    public final String name;

    /**
     * Rejects a null name with a NullPointerException, so equals and hashCode can use name without
     * a null check.
     */
    public Encoding(String name) {
        if (name != null) {
            this.name = name;
            return;
        }
        throw new NullPointerException("name is null");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal string hashes, so XOR with the fixed constant keeps equal
        // objects' hashes equal.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return Texts.appendAndBuild(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
