/*
 * Implements visitor double dispatch by handing itself to Visitor.visit.
 */
package unnamed;

public abstract class VisitableItem extends Visitable {
    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
