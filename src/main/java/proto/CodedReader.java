/*
 * Base for protobuf-style wire decoders. Concrete readers supply primitive reads, tag checks,
 * field skipping and length limits. Only ZigZag decoding is implemented here.
 */
package proto;

public abstract class CodedReader {
    /**
     * Most recently read tag, as stored by the concrete reader.
     */
    public int lastTag;
    /**
     * Starts at 100.
     */
    public int recursionLimit = 100;
    /**
     * Field-level wrapper that reads through this reader.
     */
    public FieldReader parent;

    public abstract double readDouble();

    public abstract float readFloat();

    public abstract String readString();

    public abstract int readInt32();

    public abstract long readInt64();

    public abstract long readRawVarint64();

    public abstract int readUInt32();

    public abstract long readFixed64();

    public abstract int readFixed32();

    public abstract boolean readBool();

    public abstract String readStringUtf8();

    public abstract RawBytes readRawBytes();

    public abstract int readEnum();

    public abstract int readSFixed32();

    public abstract int readSInt32();

    public abstract long readSFixed64();

    public abstract int readRawVarint32();

    public abstract long readSInt64();

    public abstract boolean isAtEnd();

    public abstract int getBytesUntilLimit();

    public abstract void checkLastTagWas(int i) throws InvalidProtocolException;

    public abstract boolean skipField(int i) throws InvalidProtocolException;

    public abstract int pushLimit(int i);

    public abstract void popLimit(int i);

    /**
     * Undoes ZigZag encoding. Example: 3 gives 1 ^ -1 = -2, and 4 gives 2 ^ 0 = 2.
     */
    public static int decodeZigZag32(int n) {
        return (n >>> 1) ^ -(n & 1);
    }

    /**
     * 64-bit form. The unsigned shift keeps the sign bit from smearing before the xor.
     */
    public static long decodeZigZag64(long n) {
        return (n >>> 1) ^ -(n & 1L);
    }
}
