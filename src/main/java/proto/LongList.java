/*
 * List of longs with the mutability contract of ProtoList.
 */
package proto;

public interface LongList extends ProtoList<Long> {
}
