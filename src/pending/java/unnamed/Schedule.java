/*
 * Describes a schedule through abstract getters for its name, start and end times, mode, kind,
 * entries and a barrier id. Instances come from the Builder returned by newBuilder, whose setters
 * chain and end in build.
 */
package unnamed;

import java.util.List;

public abstract class Schedule {

    public static abstract class Builder {
        public abstract Schedule build();

        public abstract Builder setEndTime(long endTime);

        public abstract Builder setEntries(List<ScheduleEntry> entries);

        abstract Builder setNameInternal(String name);

        abstract Builder setPriorityInternal(Integer priority);

        public abstract Builder setStartTime(long startTime);

        public abstract Builder setMode(ScheduleMode mode);

        public abstract Builder setKind(ScheduleKind kind);

        public Builder setName(String name) {
            return setNameInternal(name);
        }

        /**
         * Takes a primitive int and boxes it for the package-private Integer setter, so public
         * callers cannot pass a null priority.
         */
        public Builder setPriority(final int priority) {
            return setPriorityInternal(priority);
        }
    }

    public static Builder newBuilder() {
        return new AutoValue_Schedule.Builder();
    }

    public abstract Integer getBarrierId();

    public abstract List<ScheduleEntry> getEntries();

    public abstract long getEndTime();

    public abstract ScheduleKind getKind();

    public abstract ScheduleMode getMode();

    public abstract String getName();

    public abstract long getStartTime();
}
