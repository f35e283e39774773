/*
 * Eager helpers that build a new ArrayList in iteration order: map applies the IFn to each
 * element, filter keeps those whose IFn result is true, and intersection keeps elements of the
 * first collection found in the second.
 */
package com.renleto.core.util;

import com.renleto.core.types.IFn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionOps {

    public static <S, T> List<T> map(List<S> es, IFn<S, T> fn) {
        List<T> ls = new ArrayList<>();
        for (S e : es) {
            ls.add(fn.run(e));
        }
        return ls;
    }


    public static<T> List<T> filter(List<T> ls, IFn<T, Boolean> fn) {
        ArrayList<T> es = new ArrayList<>();
        for (T t : ls) {
            // The Boolean result is auto-unboxed, so an IFn returning null throws
            // NullPointerException here.
            if (fn.run(t)) es.add(t);
        }
        return es;
    }

    public static <T> Collection<T> intersection(Collection<T> as, Collection<T> bs) {
        ArrayList<T> ls;
        if (as.isEmpty() || bs.isEmpty()) {
            ls = new ArrayList<>();
        } else {
            ls = new ArrayList<>();
            for (T a : as) {
                // Duplicates in as are kept and the order follows as, e.g. [1, 1, 2] with [1]
                // gives [1, 1]; the cost of contains depends on the type of bs.
                if (bs.contains(a)) {
                    ls.add(a);
                }
            }
        }
        return ls;
    }
}
