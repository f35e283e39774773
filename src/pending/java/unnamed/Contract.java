/*
 * Marker type that adds no members to ClassDescriptor2.
 */
package unnamed;

public interface Contract
extends ClassDescriptor2{
}
