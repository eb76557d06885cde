/*
 * Marker type for messages that can report initialization and be cloned.
 */
package proto;

public interface CloneableMessage extends Initializable, Cloneable {
}
