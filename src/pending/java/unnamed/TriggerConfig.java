/*
 * Trigger parsed from a JSON object. Missing keys default to −1 for start time, end time, minimum
 * seconds since last trigger and timeout, and to 0 for priority and delay. The same JSON object
 * also feeds the nested trigger data.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerConfig implements Trigger {
    private final long startTime;
    private final long endTime;
    private final int priority;
    private final int minSecondsSinceLastTrigger;
    private final int delay;
    private final int timeout;
    private final TriggerData trigger;

    public TriggerConfig(JSONObject source) {
        startTime = source.optLong("start_time", -1L);
        endTime = source.optLong("end_time", -1L);
        priority = source.optInt("priority", 0);
        minSecondsSinceLastTrigger = source.optInt("min_seconds_since_last_trigger", -1);
        delay = source.optInt("delay", 0);
        timeout = source.optInt("timeout", -1);
        // The nested trigger data is built from the same source object, so it sees the timing keys
        // as well.
        trigger = new JsonTriggerData(source);
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public JSONObject toJson() {
        try {
            // Starts from the nested data's JSON and then overwrites the six timing keys, so these
            // values win over any copies the data itself wrote.
            JSONObject json = this.trigger.toJsonObject();
            json.put("start_time", startTime);
            json.put("end_time", endTime);
            json.put("priority", priority);
            json.put("min_seconds_since_last_trigger", minSecondsSinceLastTrigger);
            json.put("timeout", timeout);
            json.put("delay", delay);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public TriggerData getTrigger() {
        return trigger;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public Object toJsonObject() {
        return toJson();
    }

    @Override
    public int getDelay() {
        return delay;
    }

    @Override
    public int getMinSecondsSinceLastTrigger() {
        return minSecondsSinceLastTrigger;
    }
}
