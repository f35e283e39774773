/*
 * Tallies how often each int is seen and reports every value tied for the highest tally.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Thread-unsafe.
 */
final class FrequencyCounter {
    private final Map<Integer, Integer> counts = new HashMap<>();

    /**
     * Ties are all kept, in map iteration order: counts {3:2, 8:2, 4:1} give 3 and 8, while
     * starting at -1 means an empty counter yields an empty array.
     */
    int[] getModes() {
        Collection<Integer> modes = new ArrayList<>();
        int maxFrequency = -1;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > maxFrequency) {
                maxFrequency = entry.getValue();
                modes.clear();
                modes.add(entry.getKey());
            } else if (entry.getValue() == maxFrequency) {
                modes.add(entry.getKey());
            }
        }
        return CollectionUtils.toIntArray(modes);
    }

    void increment(int n) {
        Integer count = counts.get(n);
        if (count == null) {
            count = 0;
        }
        counts.put(n, count + 1);
    }
}
