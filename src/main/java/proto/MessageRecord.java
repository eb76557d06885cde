/*
 * A protobuf message with nested messages at fields 1 and 2, a boolean at 3 and a string at 4,
 * where null means the field is unset. mergeFrom reads tags until end of input, writeTo emits set
 * fields in field order followed by unknown fields, and getSerializedSize must count exactly the
 * bytes writeTo produces. equals and hashCode treat a null unknown-field set and an empty one as
 * the same.
 */
package proto;

public final class MessageRecord extends MessageBase<MessageRecord> {
    public static volatile MessageRecord[] emptyArray;
    public ChildMessage child;
    public DetailMessage detail;
    public Boolean enabled;
    public String label;

    public MessageRecord() {
        this.child = null;
        this.detail = null;
        this.enabled = null;
        this.label = null;
        this.unknownFields = null;
        // A size of -1 cannot be real, so it marks the cached serialized size as not yet computed.
        this.memoizedSerializedSize = -1;
    }

    @Override
    public final NanoMessage mergeFrom(CodedInputStream codedInputStream) {
        while (true) {
            int readTag = codedInputStream.readTag();
            // readTag returns 0 at end of input, which ends the loop.
            if (readTag != 0) {
                // A tag is (field number << 3) | wire type, so 10 is field 1 length-delimited, 18
                // is field 2 length-delimited, 24 is field 3 varint and 34 is field 4
                // length-delimited.
                if (readTag != 10) {
                    if (readTag != 18) {
                        if (readTag != 24) {
                            if (readTag != 34) {
                                // Any other tag goes to the base class; a false return stops
                                // parsing and returns the message as read so far.
                                if (!parseUnknownField(codedInputStream, readTag)) {
                                    return this;
                                }
                            } else {
                                this.label = codedInputStream.readString();
                            }
                        } else {
                            this.enabled = codedInputStream.readBool();
                        }
                    } else {
                        // An existing nested message is reused, so a repeated occurrence merges
                        // into it rather than replacing it.
                        if (this.detail == null) {
                            this.detail = new DetailMessage();
                        }
                        codedInputStream.readMessage(this.detail);
                    }
                } else {
                    if (this.child == null) {
                        this.child = new ChildMessage();
                    }
                    codedInputStream.readMessage(this.child);
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws LiteEncoder.ParseFailure, WireFormatException {
        // Fields are written in ascending field-number order, and super.writeTo appends the
        // unknown fields after them.
        ChildMessage childMessage = this.child;
        if (childMessage != null) {
            codedOutputStream.writeMessage(1, childMessage);
        }
        DetailMessage detailMessage = this.detail;
        if (detailMessage != null) {
            codedOutputStream.writeMessage(2, detailMessage);
        }
        Boolean bool = this.enabled;
        if (bool != null) {
            codedOutputStream.writeBool(3, bool.booleanValue());
        }
        String str = this.label;
        if (str != null) {
            codedOutputStream.writeString(4, str);
        }
        super.writeTo(codedOutputStream);
    }

    @Override
    public final int getSerializedSize() {
        // The base size covers the unknown fields, matching what super.writeTo writes.
        int serializedSize = super.getSerializedSize();
        ChildMessage childMessage = this.child;
        if (childMessage != null) {
            // computeMessageSize counts the tag, the length prefix and the nested body.
            serializedSize += CodedOutputStream.computeMessageSize(1, childMessage);
        }
        DetailMessage detailMessage = this.detail;
        if (detailMessage != null) {
            serializedSize += CodedOutputStream.computeMessageSize(2, detailMessage);
        }
        Boolean bool = this.enabled;
        if (bool != null) {
            bool.booleanValue();
            // A boolean always takes one varint byte whatever its value, so only the tag size is
            // looked up; for field 3 that is 1 byte plus 1, giving 2.
            serializedSize += CodedOutputStream.computeTagSize(3) + 1;
        }
        String str = this.label;
        return str != null ? serializedSize + CodedOutputStream.computeStringSize(4, str) : serializedSize;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessageRecord)) {
            return false;
        }
        MessageRecord messageRecord = (MessageRecord) obj;
        ChildMessage childMessage = this.child;
        if (childMessage == null) {
            if (messageRecord.child != null) {
                return false;
            }
        } else if (!childMessage.equals(messageRecord.child)) {
            return false;
        }
        DetailMessage detailMessage = this.detail;
        if (detailMessage == null) {
            if (messageRecord.detail != null) {
                return false;
            }
        } else if (!detailMessage.equals(messageRecord.detail)) {
            return false;
        }
        Boolean bool = this.enabled;
        if (bool == null) {
            if (messageRecord.enabled != null) {
                return false;
            }
        } else if (!bool.equals(messageRecord.enabled)) {
            return false;
        }
        String str = this.label;
        if (str == null) {
            if (messageRecord.label != null) {
                return false;
            }
        } else if (!str.equals(messageRecord.label)) {
            return false;
        }
        UnknownFieldSet unknownFieldSet = this.unknownFields;
        // With no unknown fields here, the other side also counts as equal when its set is null or
        // empty.
        if (unknownFieldSet == null || unknownFieldSet.isEmpty()) {
            UnknownFieldSet otherUnknownFields = messageRecord.unknownFields;
            return otherUnknownFields == null || otherUnknownFields.isEmpty();
        }
        return this.unknownFields.equals(messageRecord.unknownFields);
    }

    @Override
    public final int hashCode() {
        // The hash starts from the class name and, for each field in turn, adds the field's hash
        // (0 when null) and then multiplies by 31.
        int nameHash = (MessageRecord.class.getName().hashCode() + 527) * 31;
        ChildMessage childMessage = this.child;
        int childHash = (nameHash + (childMessage == null ? 0 : childMessage.hashCode())) * 31;
        DetailMessage detailMessage = this.detail;
        int detailHash = (childHash + (detailMessage == null ? 0 : detailMessage.hashCode())) * 31;
        Boolean bool = this.enabled;
        int enabledHash = (detailHash + (bool == null ? 0 : bool.hashCode())) * 31;
        String str = this.label;
        int labelHash = (enabledHash + (str == null ? 0 : str.hashCode())) * 31;
        UnknownFieldSet unknownFieldSet = this.unknownFields;
        // Unknown fields add to the hash only when non-empty, so equal records by equals always
        // hash alike.
        return labelHash + ((unknownFieldSet == null || unknownFieldSet.isEmpty()) ? 0 : this.unknownFields.hashCode());
    }
}
