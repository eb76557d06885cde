/*
 * Random-access list contract for repeated fields, with a mutability flag, a one-way switch to
 * immutable, and a resized mutable copy.
 */
package proto;

import java.util.List;
import java.util.RandomAccess;

public interface ProtoList<E> extends List<E>, RandomAccess {
    boolean isMutable();

    void makeImmutable();

    ProtoList<E> mutableCopyWithCapacity(int size);
}
