package util.collect;

import java.util.Iterator;

/**
 * In the non-zero mode every call returns the same iterator, so only the first pass over it sees
 * elements.
 */
public final class LazyIterable implements IterableSource {
    public final int mode;
    public final Object source;

    public LazyIterable(int i, Object obj) {
        this.mode = i;
        this.source = obj;
    }

    // Mode 0 iterates lazily over this object, any other mode hands out the wrapped iterator.
    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new LazyIterator(this);
            default:
                return (Iterator) this.source;
        }
    }
}
