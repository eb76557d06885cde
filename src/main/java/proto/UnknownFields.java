/*
 * Growable store of raw protobuf fields as parallel tag and value arrays, filled in arrival order.
 * The value type follows the wire type: Long for varint and fixed64, ByteData for
 * length-delimited, a nested UnknownFields for groups, and Integer for fixed32. storeField appends
 * while the instance is mutable. writeTo replays the entries in order, and getSerializedSize
 * computes and caches their encoded size. Equality and hashing look only at the first count
 * entries.
 */
package proto;

import java.util.Arrays;

public final class UnknownFields {
    /**
     * Shared instance with zero-length arrays and mutable false, so storeField on it throws.
     */
    public static final UnknownFields empty = new UnknownFields(0, new int[0], new Object[0], false);
    /**
     * Number of used slots; array slots past it are spare capacity.
     */
    public int count;
    public boolean mutable;
    /**
     * -1 means the size has not been computed yet.
     */
    public int memoizedSize = -1;
    public int[] tags;
    public Object[] values;

    public UnknownFields(int i, int[] tags, Object[] values, boolean z) {
        this.count = i;
        this.tags = tags;
        this.values = values;
        this.mutable = z;
    }

    /**
     * Entries are written in insertion order. A group is written as its start tag, its nested
     * fields, then its end tag.
     */
    public final void writeTo(AppMeasurement2 w) throws Errors.ParseFailure {
        if (this.count == 0) {
            return;
        }
        // Fails with NullPointerException on a null writer when there are fields to write.
        w.getClass();
        for (int i = 0; i < this.count; i++) {
            int tag = this.tags[i];
            Object value = this.values[i];
            int tagFieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                w.writeUInt64(tagFieldNumber, ((Long) value).longValue());
            } else if (wireType == 1) {
                w.writeFixed64(tagFieldNumber, ((Long) value).longValue());
            } else if (wireType == 2) {
                w.writeBytes(tagFieldNumber, (ByteData) value);
            } else if (wireType == 3) {
                w.output.writeTag(tagFieldNumber, 3);
                ((UnknownFields) value).writeTo(w);
                w.output.writeTag(tagFieldNumber, 4);
            } else if (wireType == 5) {
                w.writeFixed32(tagFieldNumber, ((Integer) value).intValue());
            } else {
                int code = InvalidProtocolException.code;
                InvalidWireTypeException cause = new InvalidWireTypeException();
                throw new RuntimeException(cause);
            }
        }
    }

    public final int getSerializedSize() {
        int bytesSize = this.memoizedSize;
        if (bytesSize != -1) {
            return bytesSize;
        }
        int result = 0;
        for (int i = 0; i < this.count; i++) {
            int tag = this.tags[i];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            int size = 0;
            if (wireType == 0) {
                size = Errors.computeUInt64Size(fieldNumber, ((Long) this.values[i]).longValue());
            } else if (wireType == 1) {
                ((Long) this.values[i]).longValue();
                size = Errors.computeFixed64Size(fieldNumber);
            } else if (wireType == 2) {
                size = Errors.computeBytesSize(fieldNumber, (ByteData) this.values[i]);
            } else if (wireType == 3) {
                // A group costs its tag twice, once for the start and once for the end, plus its
                // nested size.
                result += (Errors.computeTagSize(fieldNumber) << 1) + ((UnknownFields) this.values[i]).getSerializedSize();
            } else if (wireType == 5) {
                ((Integer) this.values[i]).intValue();
                size = Errors.computeFixed32Size(fieldNumber);
            } else {
                int code = InvalidProtocolException.code;
                InvalidWireTypeException cause = new InvalidWireTypeException();
                throw new IllegalStateException(cause);
            }
            result += size;
        }
        this.memoizedSize = result;
        return result;
    }

    public UnknownFields() {
        // Mutable instance with room for 8 entries before any growth.
        this(0, new int[8], new Object[8], true);
    }



    /**
     * Grows both arrays together so they stay parallel. Below 4 entries it adds 8, otherwise it
     * adds half. Example: 8 grows to 12, then 18.
     */
    public final void storeField(int tag, Object object) {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
        int size = this.count;
        int[] currentTags = this.tags;
        if (size == currentTags.length) {
            int length = size >= 4 ? size + (size >> 1) : size + 8;
            this.tags = Arrays.copyOf(currentTags, length);
            this.values = Arrays.copyOf(this.values, length);
        }
        int[] newTags = this.tags;
        int index = this.count;
        newTags[index] = tag;
        this.values[index] = object;
        this.count = index + 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UnknownFields)) {
            return false;
        }
        UnknownFields unknownFields = (UnknownFields) obj;
        int size = this.count;
        // Tags are compared before values, both over the first count entries only, so spare
        // capacity never affects equality.
        if (size == unknownFields.count) {
            int[] ownTags = this.tags;
            int[] otherTags = unknownFields.tags;
            for (int i = 0; i < size; i++) {
                if (ownTags[i] != otherTags[i]) {
                    return false;
                }
            }
            Object[] ownValues = this.values;
            Object[] otherValues = unknownFields.values;
            int valueCount = this.count;
            for (int i = 0; i < valueCount; i++) {
                // Values are compared with their own equals, so nested groups compare recursively.
                if (!ownValues[i].equals(otherValues[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses only the count, the first count tags and the first count values, the same data
        // equals compares, so equal instances hash alike.
        int result = (this.count + 527) * 31;
        int[] ownTags = this.tags;
        int valueHash = 17;
        int tagHash = 17;
        for (int i = 0; i < this.count; i++) {
            tagHash = (tagHash * 31) + ownTags[i];
        }
        int combined = (result + tagHash) * 31;
        Object[] ownValues = this.values;
        int valueCount = this.count;
        for (int i = 0; i < valueCount; i++) {
            valueHash = (valueHash * 31) + ownValues[i].hashCode();
        }
        return combined + valueHash;
    }
}
