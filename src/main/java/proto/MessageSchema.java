/*
 * Schema hooks for reading and writing unknown fields of a message. Subclasses store raw values
 * per wire type into a builder, convert builders to UnknownFields, and serialize. mergeField is
 * the one concrete step: it decodes the current tag and routes the value to the matching add
 * method. For groups it recurses into a fresh UnknownFields.
 */
package proto;

public abstract class MessageSchema<T, B> {
    /**
     * The writeGroup and writeMessage hooks write the object through the given writer.
     */
    public abstract void writeGroup(Object obj, AppMeasurement2 w) throws Errors.ParseFailure;

    public abstract void writeMessage(Object obj, AppMeasurement2 w) throws Errors.ParseFailure;

    public abstract void setField(Object obj, T value);

    /**
     * Parameter order differs between hooks: the builder comes last in addVarint, addFixed32,
     * addFixed64 and addGroup, but first in addLengthDelimited.
     */
    public abstract void addVarint(int number, long value, Object builder);

    public abstract void addFixed32(int number, int value, Object builder);

    public abstract void addFixed64(int number, long value, Object builder);

    public abstract void addLengthDelimited(B builder, int number, ByteData value);

    public abstract void addGroup(int number, Object builder, Object groupValue);

    public abstract UnknownFields newUnknownFields();

    public abstract UnknownFields toUnknownFields(Object builder);

    public abstract UnknownFields getBuilderUnknown(Object builder);

    public abstract UnknownFields getMutableUnknown(Object message);

    public abstract int getFieldCount(T message);

    public abstract int getSerializedSize(T message);

    public abstract void makeImmutable(Object message);

    public abstract UnknownFields getUnknown(Object obj, Object defined);

    public abstract void setUnknown(Object obj, B defined);

    public abstract void onStartGroup();


    /**
     * Erased cast lets checked exceptions escape without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Returns false only on an end-group tag, which ends the caller's loop. Example: tag 26 gives
     * field number 3 and wire type 2, which is stored as bytes.
     */
    public final boolean mergeField(B value, FieldReader input) {
        try {
            int tag = input.tag;
            int number = tag >>> 3;
            int wireType = tag & 7;
            if (wireType != 0) {
                if (wireType != 1) {
                    if (wireType != 2) {
                        if (wireType != 3) {
                            if (wireType != 4) {
                                if (wireType != 5) {
                                    int code = InvalidProtocolException.code;
                                    // Wire types 6 and 7 are not defined on the wire and are
                                    // rejected.
                                    throw new InvalidWireTypeException();
                                }
                                // fixed32
                                input.requireWireType(5);
                                addFixed32(number, input.reader.readFixed32(), value);
                                return true;
                            }
                            return false;
                        }
                        // The group is collected into a fresh container by recursing until an
                        // end-group tag stops it or getFieldNumber reports Integer.MAX_VALUE. The
                        // recursion passes the container where a builder of type B is expected.
                        UnknownFields subValue = newUnknownFields();
                        // Example: field 5 expects end tag (5 << 3) | 4 = 44.
                        int endGroupTag = (number << 3) | 4;
                        while (input.getFieldNumber() != Integer.MAX_VALUE && mergeField((B) subValue, input)) {
                            // merge fields until the end of the group
                        }
                        // Throws if the group ended on another field's end tag or ran out of input
                        // without one.
                        if (endGroupTag != input.tag) {
                            throw new InvalidProtocolException("Protocol message end-group tag did not match expected tag.");
                        }
                        addGroup(number, value, toUnknownFields(subValue));
                        return true;
                    }
                    // length-delimited
                    addLengthDelimited(value, number, input.readBytes());
                    return true;
                }
                // fixed64
                input.requireWireType(1);
                addFixed64(number, input.reader.readFixed64(), value);
                return true;
            }
            // varint
            input.requireWireType(0);

            // Every varint is read as a raw 64-bit value, so wide values also fit; the add hook
            // receives it unconverted.
            addVarint(number, input.reader.readRawVarint64(), value);



            return true;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
