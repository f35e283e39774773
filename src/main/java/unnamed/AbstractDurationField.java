/*
 * Base for duration fields whose unit length is fixed: it keeps a required type, always reports
 * itself as precise, and orders fields by unit length in milliseconds. Subclasses supply
 * getUnitMillis, which compareTo reads on both sides.
 */
package unnamed;

import org.joda.time.DurationField;
import org.joda.time.DurationFieldType;

import java.io.Serializable;

public abstract class AbstractDurationField extends DurationField implements Serializable {
    private final DurationFieldType iType;

    @Override
    public final boolean isPrecise() {
        return true;
    }

    protected AbstractDurationField(DurationFieldType type) {
        if (type == null) {
            throw new IllegalArgumentException("The type must not be null");
        }
        this.iType = type;
    }

    @Override
    public final DurationFieldType getType() {
        return this.iType;
    }

    public final String getName() {
        return this.iType.getName();
    }

    @Override
    public int compareTo(DurationField durationField) {
        long otherMillis = durationField.getUnitMillis();
        long thisMillis = getUnitMillis();
        if (thisMillis == otherMillis) {
            return 0;
        }
        return thisMillis < otherMillis ? -1 : 1;
    }

    @Override
    public String toString() {
        return "DurationField[" + getName() + ']';
    }
}
