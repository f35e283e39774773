/*
 * Orders prioritized triggers so that higher priority comes first and equal priority falls back to
 * name order. The list is copied into the queue once, in the constructor. next then removes
 * entries one at a time, returning null once the queue is empty.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class PriorityRequestQueue {
    private final PriorityQueue<PrioritizedTrigger> queue;

    public PriorityRequestQueue(List<PrioritizedTrigger> internal) {
        this.queue = new PriorityQueue<PrioritizedTrigger>(16, comparator());
        this.queue.addAll(internal);
    }

    /**
     * Example: priorities 5 and 2 make 5 come out first. Two triggers at priority 3 named "a" and
     * "b" yield "a" first.
     */
    private static Comparator<PrioritizedTrigger> comparator() {
        return new Comparator<PrioritizedTrigger>() {
            @Override
            public int compare(PrioritizedTrigger left, PrioritizedTrigger right) {
                int leftPriority = left.getTrigger().getPriority();
                int rightPriority = right.getTrigger().getPriority();
                if (leftPriority > rightPriority) {
                    return -1;
                }
                if (leftPriority < rightPriority) {
                    return 1;
                }
                return left.getName().compareTo(right.getName());
            }
        };
    }

    public PrioritizedTrigger next() {
        return queue.poll();
    }
}
