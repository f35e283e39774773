/*
 * Tree node holding a text string that stays null until setText is called; accept() passes this
 * node to the visitor's visit method.
 */
package unnamed;

public class VisitableTextNode extends VisitableNode {

  private String text;

  @Override
  public void accept(NodeVisitor visitor) {
    visitor.visit(this);
  }

  public String getText() {
    return text;
  }

  public void setText(String newText) {
    text = newText;
  }
}
