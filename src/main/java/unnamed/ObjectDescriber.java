/*
 * Appends a short identity label for an object: its class name, a '{', then its identity hash in
 * hex. A null object is written as null.
 */
package unnamed;

public class ObjectDescriber {
    public static void appendDescription(Object object, StringBuilder sb) {
        if (object == null) {
            sb.append("null");
            return;
        }
        String simpleName = object.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the full name is cut after its last '.'
        // (char 46), turning a.b.Outer$1 into Outer$1.
        if (simpleName.length() <= 0) {
            simpleName = object.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf(46);
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(object)));
    }
}
