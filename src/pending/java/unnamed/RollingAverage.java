package unnamed;

import java.sql.Timestamp;
import java.util.List;

abstract public class RollingAverage {

    /**
     * Integer.MIN_VALUE stands for "no average". computeAverage returns the same value when it has
     * nothing to average.
     */
    int average=Integer.MIN_VALUE;

    List<TimedSample> samples;

    ConnectionPhase callback;

    public int getAverage() {
        return average;
    }

    /**
     * Expects samples ordered oldest first and walks back from the newest. It uses at most 20
     * samples, all younger than 5000 ms. It removes the first rejected sample and every older one
     * from the caller's list. It does not update average.
     */
    public int computeAverage()
    {
        if(null == samples){
            // An empty list also yields Integer.MIN_VALUE, because sampleCount stays 0.
            return Integer.MIN_VALUE;
        }

        // index of the newest sample to drop, together with all older ones
        //
        Integer truncateAt = null;

        // the maximum number of samples to consider in the
        // average value
        //
        int maxSamples = 20;


        // start at the most recent sample and work back in
        // time calculating a rolling average value
        //
        int sampleCount = 0;
        int value = 0;
        Timestamp now = new Timestamp(System.currentTimeMillis());

        for (int i = samples.size() - 1; i >= 0; i--) {

            // check if we have exceeded the sample limit
            //
            if (sampleCount == maxSamples) {
                truncateAt = i;
                break;
            }

            // samples 5 seconds old or older are discarded
            //
            long deltaTime = now.getTime() - samples.get(i).getTimestamp().getTime();
            if (deltaTime >= 5000) {
                truncateAt = i;
                break;
            }


            // age of the sample in whole seconds, minus one
            //
            long deltaTimeInSeconds = (((now.getTime() - samples.get(i).getTimestamp().getTime()) / 1000) - 1L);

            // the penalty grows as 1.8 to the power of that age
            //
            double weight = 0;
            double decayRatePerSecond = 1.8;

            // The penalty applies only from 2000 ms of age. For example, 3500 ms gives 3500/1000 -
            // 1 = 2 and a penalty of 1.8^2 = 3.24. Because value is an int, the compound +=
            // truncates the running sum, so 0 + (10 - 3.24) stores 6.
            if (deltaTimeInSeconds > 0) {
                weight = Math.pow(decayRatePerSecond, deltaTimeInSeconds);
            }

            // we reduce the sample by a penalty based on its age
            value += (samples.get(i).getValue() - weight);

            // consider at one additional sample
            //
            sampleCount++;

        }

        // reduce the list
        //
        if (truncateAt != null) {
            // truncateAt is the index of the first rejected sample, so that sample and everything
            // before it are cleared.
            samples.subList(0, truncateAt + 1).clear();
        }

        int computedValue = Integer.MIN_VALUE;

        // calculate the average
        //
        if (sampleCount > 0) {
            // value / sampleCount is integer division, so rounding sees an already truncated
            // number. For example, 17 / 4 gives 4, not 4.25.
            computedValue = Math.round(value / sampleCount);
        }

        return computedValue;
    }

    public ConnectionPhase getCallback() {
        return callback;
    }

    public void setAverage(int average) {
        this.average=average;
    }
    public void setSamples(List<TimedSample> samples) {
        this.samples=samples;
    }
    public void setCallback(ConnectionPhase callback) {
        this.callback=callback;
    }
}
