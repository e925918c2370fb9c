/*
 * Static helpers for iterable sources, here list conversion.
 */
package util.collect;

import collections.EmptyItemList;

import app.support.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IterableUtils extends IterableBase {
    public static List toList(IterableSource iterableSource) {
        Iterator it = iterableSource.iterator();
        // Size is decided by peeking: no element gives the shared empty list, one gives a
        // singleton list, and more give an ArrayList in iteration order, e.g. three items give a
        // three-element ArrayList.
        if (!it.hasNext()) {
            return EmptyItemList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return AppUtils.singletonList2(next);
        }
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
