/*
 * Collects an ordered list of intents that stand for a back stack, then launches them together as
 * a fresh task. Callers add intents with addNextIntent and fill in ancestors with addParentStack,
 * which walks parent-activity metadata through NavUtils. The list runs from the bottom of the
 * stack to the top, so parents go in before the child that follows them. startActivities launches
 * the whole list from the stored context.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStackBuilder implements Iterable<Intent> {
    private final Context sourceContext;
    private final ArrayList<Intent> intents = new ArrayList<>();

    private TaskStackBuilder(Context context) {
        this.sourceContext = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        return this.intents.iterator();
    }

    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        this.intents.add(nextIntent);
        return this;
    }

    /**
     * A parent intent supplied by a SupportParentable activity takes priority over the manifest parent
     * metadata. The parent's own ancestors are placed before it, and the parent is then appended.
     */
    public TaskStackBuilder addParentStack(Activity sourceActivity) {
        Intent parent = null;
        if (sourceActivity instanceof SupportParentable) {
            parent = ((SupportParentable) sourceActivity).getSupportParentActivityIntent();
        }
        if (parent == null) {
            parent = NavUtils.getParentActivityIntent(sourceActivity);
        }
        if (parent != null) {
            ComponentName target = parent.getComponent();
            if (target == null) {
                // An implicit parent intent has no component, so the package manager resolves one;
                // its ancestors are then looked up from that component.
                target = parent.resolveActivity(this.sourceContext.getPackageManager());
            }
            addParentStack(target);
            addNextIntent(parent);
        }
        return this;
    }

    public TaskStackBuilder addParentStack(ComponentName sourceActivityName) {
        // Every ancestor is inserted at this fixed index, so each new one lands before the
        // previous one. For C with parent B and grandparent A, B goes in at the old tail and then
        // A goes in at the same spot, which gives …, A, B.
        int insertAt = this.intents.size();
        try {
            Intent parent = NavUtils.getParentActivityIntent(this.sourceContext, sourceActivityName);
            while (parent != null) {
                this.intents.add(insertAt, parent);
                parent = NavUtils.getParentActivityIntent(this.sourceContext, parent.getComponent());
            }
            return this;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
    }

    public void startActivities() {
        startActivities(null);
    }

    public void startActivities(Bundle options) {
        if (this.intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intents = this.intents.toArray(new Intent[this.intents.size()]);
        // Only the bottom intent gets the new-task flags, and they go on a copy, so the stored
        // intent stays unchanged for later calls.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // When ContextCompat reports that it could not launch the array, only the top intent is
        // started, as a new task.
        if (!ContextCompat.startActivities(this.sourceContext, intents, options)) {
            Intent topTask = new Intent(intents[intents.length - 1]);
            topTask.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.sourceContext.startActivity(topTask);
        }
    }

    public interface SupportParentable {
        Intent getSupportParentActivityIntent();
    }
}
