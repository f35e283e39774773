/*
 * Sorts ViewTarget objects by a kind rank, higher ranks first, then by name in ascending order.
 * Two special objects compare as equal without their names being read, and equal ranks with equal
 * names also compare as 0.
 */
package unnamed;

import java.util.Comparator;

import kotlin.reflect.jvm.internal.impl.descriptors.d_2;
import kotlin.reflect.jvm.internal.impl.descriptors.e_2;

public class DescriptorComparator implements Comparator<ViewTarget> {

    public static final DescriptorComparator INSTANCE = new DescriptorComparator();

    private DescriptorComparator() {
    }

    @Override
    public int compare(ViewTarget o1, ViewTarget o2) {
        Integer result = compareAndGetDifference(o1, o2);
        if (result != null) {
            return result;
        }
        else {
            return 0;
        }
    }

    private static Integer compareAndGetDifference(ViewTarget o1, ViewTarget o2) {
        // The arguments are swapped so that the subtraction gives a descending rank order.
        // Example: o1 special (8) and o2 AliasDescriptor (1) give 1 - 8 = -7, placing o1 first.
        int kindOrder1 = kindOrder(o2);
        int kindOrder2 = kindOrder(o1);
        int kindOrderDifference = kindOrder1 - kindOrder2;
        if (kindOrderDifference != 0) {
            return kindOrderDifference;
        }

        if (ClassUtils.isSpecialObject(o1) && ClassUtils.isSpecialObject(o2)) {
            return 0;
        }

        int nameDiff = o1.getName().compareTo(o2.getName());
        if (nameDiff != 0) {
            return nameDiff;
        }

        // null signals a full tie, which compare() turns into 0.
        return null;
    }

    /**
     * Ranks run from 8 down to 0. For ReceiverDescriptor and e_2, a null from getReceiver() or
     * w0() gives the higher of that type's two ranks.
     */
    private static int kindOrder(ViewTarget d) {
        if (ClassUtils.isSpecialObject(d)) {
            return 8;
        }
        else if (d instanceof d_2) {
            return 7;
        }
        else if (d instanceof ReceiverDescriptor) {
            return  ((ReceiverDescriptor) d).getReceiver() == null ? 6 : 5;
        }
        else if (d instanceof e_2) {
            return  ((e_2) d).w0() == null ? 4 : 3;
        }
        else if (d instanceof ClassDescriptor2) {
            return 2;
        }
        else if (d instanceof AliasDescriptor) {
            return 1;
        }
        else {
            return 0;
        }
    }
}
