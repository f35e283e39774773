/*
 * A dependency node that takes its value once through resolve and then notifies its dependents;
 * the constructor picks the node's orientation type from the widget's class.
 */
package unnamed;

class DimensionRun extends DependencyNode {
    public int magnitude;

    @Override
    public void resolve(int i) {
        // Only the first resolve has any effect; later calls neither change the value nor notify
        // anyone.
        if (!this.resolved) {
            this.resolved = true;
            this.value = i;
            for (DependencyListener dependencyListener : this.dependents) {
                dependencyListener.update(dependencyListener);
            }
        }
    }

    public DimensionRun(WidgetBase widget) {
        super(widget);
        // Containers get the horizontal type, and every other widget gets the vertical one.
        if (widget instanceof WidgetContainer) {
            this.type = Orientation.HORIZONTAL_DIMENSION;
        } else {
            this.type = Orientation.VERTICAL_DIMENSION;
        }
    }
}
