/*
 * Constraint check backed by a shared flag tracker. It applies only to specs whose requirements
 * ask for the flag, and it counts as unmet while the flag is false.
 */
package unnamed;

import android.content.Context;

public class NegatedFlagCheck extends StateCheck<Boolean> {
    public NegatedFlagCheck(Context context, BackgroundExecutor prefs) {
        super(StateTrackers.getInstance(context, prefs).getFlagTracker());
    }

    @Override
    boolean isRequired(TaskSpec metadata) {
        return metadata.requirements.requiresFlag();
    }

    @Override
    boolean isUnmet(Boolean flag) {
        return !flag.booleanValue();
    }
}
