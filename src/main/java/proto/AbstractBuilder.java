/*
 * Empty abstract base whose type parameters tie each builder to its own message type.
 */
package proto;

public abstract class AbstractBuilder<MessageType extends GeneratedMessage<MessageType, BuilderType>, BuilderType extends AbstractBuilder<MessageType, BuilderType>> implements CloneableMessage {
}
