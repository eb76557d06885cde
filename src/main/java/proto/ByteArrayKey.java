/*
 * Map key that pairs a byte array with an offset and compares them by value. Two keys built over
 * different arrays with equal contents and equal offsets are equal.
 */
package proto;

import java.util.Arrays;

public final class ByteArrayKey {
    public final int offset;
    public final byte[] bytes;

    public ByteArrayKey(byte[] buffer, int offset) {
        this.offset = offset;
        this.bytes = buffer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteArrayKey)) {
            return false;
        }
        ByteArrayKey byteArrayKey = (ByteArrayKey) obj;
        return this.offset == byteArrayKey.offset && Arrays.equals(this.bytes, byteArrayKey.bytes);
    }

    @Override
    public final int hashCode() {
        // Example: offset 2 gives (2 + 527) * 31 = 16399, plus the content hash of the array.
        // Equal keys therefore always hash alike.
        return ((this.offset + 527) * 31) + Arrays.hashCode(this.bytes);
    }
}
