/*
 * Forms a base for immutable collections: add, remove, clear and their bulk forms throw
 * UnsupportedOperationException, and subclasses supply size, contains and fillArray. Array
 * conversion either copies a range of a subclass's backing array directly or allocates an array of
 * the right size and lets fillArray populate it.
 */
package app.ads.bridge;

import compat.CollectionSpliterators;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;

public abstract class ReadOnlyCollection<E> extends AbstractCollection<E> implements Serializable {
    /**
     * Passed by toArray() so the no-argument form yields an Object[] of exactly size() elements.
     */
    public static final Object[] EMPTY = new Object[0];

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * endIndex and startIndex are consulted only when backingArray returns non-null, so a subclass
     * exposing a backing array must override both to bound its live elements.
     */
    public int endIndex() {
        throw new UnsupportedOperationException();
    }

    public abstract int fillArray(Object[] array);

    public int startIndex() {
        throw new UnsupportedOperationException();
    }

    /**
     * Null by default, which sends toArray down the allocate-and-fill path.
     */
    public Object[] backingArray() {
        return null;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public abstract boolean contains(Object obj);

    @Override // java.util.Collection, java.lang.Iterable
    public final Spliterator<E> spliterator() {
        return CollectionSpliterators.spliterator(this);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray() {
        return toArray(EMPTY);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final <T> T[] toArray(T[] array) {
        // Forces a NullPointerException on a null argument before any work.
        array.getClass();
        int size = size();
        int length = array.length;
        // Too small: size 3 into a length-0 array either copies backing[startIndex..endIndex) or
        // builds a new length-3 array of the same component type.
        if (length < size) {
            Object[] backingArray = backingArray();
            if (backingArray != null) {
                return (T[]) Arrays.copyOfRange(backingArray, startIndex(), endIndex(), array.getClass());
            }
            // Shrinking to zero first means the grown copy holds none of the caller's elements,
            // only nulls until fillArray writes.
            if (length != 0) {
                array = (T[]) Arrays.copyOf(array, 0);
            }
            array = (T[]) Arrays.copyOf(array, size);
        } else if (length > size) {
            // Following the Collection.toArray contract, the slot just after the last element is
            // nulled when the caller's array is longer; size 2 into length 4 nulls index 2.
            array[size] = null;
        }
        fillArray(array);
        return array;
    }
}
