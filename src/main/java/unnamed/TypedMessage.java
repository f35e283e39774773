/*
 * Marker interface that tags a message with a type parameter and declares no methods.
 */
package unnamed;

public interface TypedMessage<MessageType> {
}
