/*
 * Keeps one protocol-buffer message in public fields and converts it to and from the binary wire
 * format. Each optional field is boxed, and null marks it absent. There are three repeated message
 * arrays, one nested ApiCallInfo and an int array for field 45. mergeFrom walks the input tag by
 * tag: it appends to the arrays, merges the nested message and overwrites scalars. writeTo emits
 * the present fields in field-number order, and computeSerializedSize must count exactly those
 * bytes. equals and hashCode cover the same fields and treat empty and absent alike, so they must
 * change together.
 */
package proto;

import java.util.Arrays;
import app.text.TypeUtils;

/**
 * The inherited members used here are unknownFields, cachedSize, parseUnknownField, writeTo and
 * computeSerializedSize; this class adds its fields and overrides reading, writing, equality and
 * sizing around them.
 */
public final class MessageRecord2 extends MessageBase<MessageRecord2> {
    public static volatile MessageRecord2[] instances = null;
    /**
     * Field 1, read from tag 8 (1 shifted left by 3, wire type 0); null keeps it off the wire.
     */
    public Integer sequence = null;
    /**
     * Repeated field 2, read from tag 18; starts as the shared zero-length ApiCallBridge array and
     * is replaced by a longer copy each time mergeFrom appends.
     */
    public ApiCallBridge[] entries;
    public Long timestampA;
    /**
     * Nested message, field 44 (tag 354 = 44 * 8 + 2); a second occurrence is merged into the one
     * already held rather than stored beside it.
     */
    public ApiCallInfo owner;
    public Long durationA;
    public Long durationB;
    public Long durationC;
    public String titleA;
    public String titleB;
    public String titleC;
    public String titleD;
    public Integer codeA;
    public String labelA;
    public String labelB;
    public String labelC;
    public Long sizeA;
    public Long sizeB;
    public String textA;
    public Boolean flagA;
    public String textB;
    public Long countA;
    public Integer codeB;
    public String textC;
    public String textD;
    public Boolean flagB;
    /**
     * Repeated field 29, read from tag 234 (29 * 8 + 2) with ApiRequest.parser().
     */
    public ApiRequest[] details;
    public String textE;
    public Integer codeC;
    public Integer codeD;
    public Integer codeE;
    public String textF;
    public Long countB;
    public Long countC;
    public String textG;
    public String textH;
    public Integer codeF;
    public Long timestampB;
    public String textI;
    /**
     * Repeated int32 field 45; mergeFrom accepts it unpacked (tag 360, wire type 0) and packed
     * (tag 362, wire type 2), while writeTo only emits the unpacked form.
     */
    public int[] packedCodes;
    public Long totalA;
    public Long totalB;
    /**
     * Repeated field 3, read from tag 26 with ApiEntry.parser() and written with writeLiteMessage.
     */
    public ApiEntry[] items;

    /**
     * Starts every optional field at null, the three message arrays at zero length and packedCodes
     * at TypeUtils.EMPTY_INT_ARRAY, so mergeFrom can append from length zero and the writers emit
     * nothing until values arrive.
     */
    public MessageRecord2() {
        // Double-checked creation of the shared empty ApiCallBridge array: the outer test skips
        // the lock once the array exists, and the inner test keeps two threads that both saw null
        // from each creating one.
        if (ApiCallBridge.defaultBridges == null) {
            synchronized (InternalUtil.lock) {
                if (ApiCallBridge.defaultBridges == null) {
                    ApiCallBridge.defaultBridges = new ApiCallBridge[0];
                }
            }
        }
        // Every new instance starts with that same zero-length array; mergeFrom never writes into
        // it but copies into a new array when it appends, so one instance's entries never show up
        // in another.
        this.entries = ApiCallBridge.defaultBridges;
        this.items = new ApiEntry[0];
        this.timestampA = null;
        this.timestampB = null;
        this.durationA = null;
        this.durationB = null;
        this.durationC = null;
        this.titleA = null;
        this.titleB = null;
        this.titleC = null;
        this.titleD = null;
        this.codeA = null;
        this.labelA = null;
        this.labelB = null;
        this.labelC = null;
        this.sizeA = null;
        this.sizeB = null;
        this.textA = null;
        this.flagA = null;
        this.textB = null;
        this.countA = null;
        this.codeB = null;
        this.textC = null;
        this.textD = null;
        this.flagB = null;
        this.details = new ApiRequest[0];
        this.textE = null;
        this.codeC = null;
        this.codeD = null;
        this.codeE = null;
        this.textF = null;
        this.countB = null;
        this.countC = null;
        this.textG = null;
        this.textH = null;
        this.codeF = null;
        this.textI = null;
        this.owner = null;
        // A shared empty int array; mergeFrom's packed and unpacked branches both copy it into a
        // fresh array before adding values.
        this.packedCodes = TypeUtils.EMPTY_INT_ARRAY;
        this.totalA = null;
        this.totalB = null;
        // No unknown fields are held until parseUnknownField records some while merging.
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    /**
     * Reads tags until tag 0 or until parseUnknownField declines one, then returns this. Each tag
     * is the field number shifted left by 3 plus the wire type. Scalars overwrite, repeated fields
     * append after whatever the arrays already hold, and the nested message merges. Calling it
     * twice on the same object therefore accumulates both inputs.
     */
    @Override
    public final Message2 mergeFrom(CodedInputStream input) {
        while (true) {
            try {
                // A tag of 0 marks the end of input, so the case below ends the merge normally.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint; a later occurrence replaces an earlier one.
                    case 8:
                        this.sequence = input.readInt32();
                        continue;
                    // Field 2, length-delimited. The code treats TypeUtils.skipRun's result as the
                    // number of consecutive tag-18 records and grows the array by that count in
                    // one step instead of once per record.
                    case 18:
                        // The loop below starts reading a message body at once, without reading a
                        // tag first, and reads this many bodies in total.
                        int aDir = TypeUtils.skipRun(input, 18);
                        ApiCallBridge[] aSource = this.entries;
                        // A null array counts as length 0, so the copy is skipped and the new
                        // array holds only the parsed records.
                        int aTarget = aSource == null ? 0 : aSource.length;
                        int aStart = aTarget + aDir;
                        // Example: 2 existing entries and a run of 3 give a new array of 5, with
                        // slots 2 to 4 to fill.
                        ApiCallBridge[] aDest = new ApiCallBridge[aStart];
                        if (aTarget != 0) {
                            System.arraycopy(aSource, 0, aDest, 0, aTarget);
                        }
                        while (true) {
                            // Every record except the last is followed by another tag 18, which
                            // readTag consumes so the next body can be read. With the example
                            // above, slots 2 and 3 take this branch and slot 4 takes the else
                            // branch.
                            if (aTarget < aStart - 1) {
                                // Each entry is created here and filled in place by
                                // readMessageInPlace, unlike items and details, which come back
                                // from a parser.
                                aDest[aTarget] = new ApiCallBridge();
                                input.readMessageInPlace(aDest[aTarget]);
                                input.readTag();
                                aTarget++;
                            } else {
                                // The last record is read without consuming a tag, so the outer
                                // loop's readTag sees whatever follows the run. This branch always
                                // fills one slot, so the run count must be at least one.
                                aDest[aTarget] = new ApiCallBridge();
                                input.readMessageInPlace(aDest[aTarget]);
                                // The field is replaced only after every record of the run is
                                // read.
                                this.entries = aDest;
                                break;
                            }
                        }
                        // Leaving the switch with break has the same effect as continue: the while
                        // loop reads the next tag.
                        break;
                    // Field 3, the same run-and-grow scheme as field 2, but each element comes
                    // from ApiEntry.parser(), and readTag again consumes the repeated tag between
                    // records.
                    case 26:
                        int msgDir = TypeUtils.skipRun(input, 26);
                        ApiEntry[] msgSource = this.items;
                        int msgSourceLen = msgSource == null ? 0 : msgSource.length;
                        int msgNewSize = msgSourceLen + msgDir;
                        ApiEntry[] msgDest = new ApiEntry[msgNewSize];
                        if (msgSourceLen != 0) {
                            System.arraycopy(msgSource, 0, msgDest, 0, msgSourceLen);
                        }
                        while (true) {
                            if (msgSourceLen < msgNewSize - 1) {
                                msgDest[msgSourceLen] = input.readMessage(ApiEntry.parser());
                                input.readTag();
                                msgSourceLen++;
                            } else {
                                msgDest[msgSourceLen] = input.readMessage(ApiEntry.parser());
                                this.items = msgDest;
                                break;
                            }
                        }
                        break;
                    // Tags with wire type 0, such as 32 = 4 * 8, hold varints, and each one simply
                    // overwrites its field, so the last occurrence wins.
                    case 32:
                        this.timestampA = input.readInt64();
                        continue;
                    case 40:
                        this.timestampB = input.readInt64();
                        continue;
                    case 48:
                        this.durationA = input.readInt64();
                        continue;
                    // Tag 56 is field 7 and fills durationC, while durationB comes from field 26
                    // (tag 208); writeTo and computeSerializedSize use the same two numbers.
                    case 56:
                        this.durationC = input.readInt64();
                        continue;
                    // Tags ending in wire type 2, such as 66 = 8 * 8 + 2, carry length-prefixed
                    // strings read with readString.
                    case 66:
                        this.titleA = input.readString();
                        continue;
                    case 74:
                        this.titleB = input.readString();
                        continue;
                    case 82:
                        this.titleC = input.readString();
                        continue;
                    case 90:
                        this.titleD = input.readString();
                        continue;
                    case 96:
                        this.codeA = input.readInt32();
                        continue;
                    case 106:
                        this.labelA = input.readString();
                        continue;
                    case 114:
                        this.labelB = input.readString();
                        continue;
                    // Tag 130 is field 16 (16 * 8 + 2); no field 15 is read or written by this
                    // class, so tag 122 would fall through to the default case.
                    case 130:
                        this.labelC = input.readString();
                        continue;
                    case 136:
                        this.sizeA = input.readInt64();
                        continue;
                    case 144:
                        this.sizeB = input.readInt64();
                        continue;
                    case 154:
                        this.textA = input.readString();
                        continue;
                    // Field 20 as a varint read with readBool; computeSerializedSize always counts
                    // one byte for its value.
                    case 160:
                        this.flagA = input.readBool();
                        continue;
                    case 170:
                        this.textB = input.readString();
                        continue;
                    case 176:
                        this.countA = input.readInt64();
                        continue;
                    case 184:
                        this.codeB = input.readInt32();
                        continue;
                    case 194:
                        this.textC = input.readString();
                        continue;
                    case 202:
                        this.textD = input.readString();
                        continue;
                    case 208:
                        this.durationB = input.readInt64();
                        continue;
                    case 224:
                        this.flagB = input.readBool();
                        continue;
                    // Field 29, the same run-and-grow scheme as fields 2 and 3, using
                    // ApiRequest.parser() for each element.
                    case 234:
                        int detailsDir = TypeUtils.skipRun(input, 234);
                        ApiRequest[] detailsSource = this.details;
                        int detailsSourceLen = detailsSource == null ? 0 : detailsSource.length;
                        int detailsNewSize = detailsSourceLen + detailsDir;
                        ApiRequest[] detailsDest = new ApiRequest[detailsNewSize];
                        if (detailsSourceLen != 0) {
                            System.arraycopy(detailsSource, 0, detailsDest, 0, detailsSourceLen);
                        }
                        while (true) {
                            if (detailsSourceLen < detailsNewSize - 1) {
                                detailsDest[detailsSourceLen] = input.readMessage(ApiRequest.parser());
                                input.readTag();
                                detailsSourceLen++;
                            } else {
                                detailsDest[detailsSourceLen] = input.readMessage(ApiRequest.parser());
                                this.details = detailsDest;
                                break;
                            }
                        }
                        break;
                    case 242:
                        this.textE = input.readString();
                        continue;
                    case 248:
                        this.codeC = input.readInt32();
                        continue;
                    case 256:
                        this.codeD = input.readInt32();
                        continue;
                    case 264:
                        this.codeE = input.readInt32();
                        continue;
                    case 274:
                        this.textF = input.readString();
                        continue;
                    case 280:
                        this.countB = input.readInt64();
                        continue;
                    case 288:
                        this.countC = input.readInt64();
                        continue;
                    case 298:
                        this.textG = input.readString();
                        continue;
                    case 306:
                        this.textH = input.readString();
                        continue;
                    case 312:
                        this.codeF = input.readInt32();
                        continue;
                    case 330:
                        this.textI = input.readString();
                        continue;
                    // Parses a new ApiCallInfo. If one is already held, it makes a builder from
                    // the current value, merges the new one into it and keeps the built result.
                    // With no current value, the parsed one is stored as it is.
                    case 354:
                        ApiCallInfo ownerValue = input.readMessage(ApiCallInfo.parser());
                        ApiCallInfo ownerCurrent = this.owner;
                        if (ownerCurrent != null) {
                            MergeableField.Builder ownerBuilder = (ApiCallInfo.Builder) ownerCurrent.newBuilder();
                            ownerBuilder.merge(ownerValue);
                            ownerValue = (ApiCallInfo) ownerBuilder.build();
                        }
                        this.owner = ownerValue;
                        continue;
                    // Unpacked field 45: one varint per tag 360. It is grown by the run count from
                    // TypeUtils.skipRun like the message arrays, reading values with readInt32
                    // instead of message bodies.
                    case 360:
                        int packedDir = TypeUtils.skipRun(input, 360);
                        int[] packedSource = this.packedCodes;
                        int packedSourceLen = packedSource == null ? 0 : packedSource.length;
                        int packedNewSize = packedSourceLen + packedDir;
                        int[] packedDest = new int[packedNewSize];
                        if (packedSourceLen != 0) {
                            System.arraycopy(packedSource, 0, packedDest, 0, packedSourceLen);
                        }
                        while (true) {
                            if (packedSourceLen < packedNewSize - 1) {
                                packedDest[packedSourceLen] = input.readInt32();
                                input.readTag();
                                packedSourceLen++;
                            } else {
                                packedDest[packedSourceLen] = input.readInt32();
                                this.packedCodes = packedDest;
                                break;
                            }
                        }
                        break;
                    case 362:
                        // Packed form: count the values inside the limit, rewind, then read them.
                        int length = input.readInt32();
                        // A negative length can only come from a corrupt or hostile varint, and
                        // would make newLimit smaller than the current position.
                        if (length < 0) {
                            throw new ParseLimitException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
                        }
                        // The new limit ends the packed run at position plus length. Example: at
                        // position 40 with length 3, reads stop at 43.
                        int oldPosition = input.position;
                        int newLimit = length + oldPosition;
                        int oldLimit = input.currentLimit;
                        // A packed run may not reach past the limit of the enclosing message, or
                        // it would read bytes that belong elsewhere.
                        if (newLimit > oldLimit) {
                            throw ParseLimitException.create();
                        }
                        input.currentLimit = newLimit;
                        // Adds any bytes held back beyond the old limit into the running total. If
                        // the total then passes newLimit, the excess is held back again so reads
                        // stop at the new limit. Example: a total of 120 with nothing held back
                        // and newLimit 100 holds back 20 and leaves the total at 100.
                        int size = input.totalBytesRetired + input.bufferSizeAfterLimit;
                        input.totalBytesRetired = size;
                        if (size > newLimit) {
                            int excess = size - newLimit;
                            input.bufferSizeAfterLimit = excess;
                            input.totalBytesRetired = size - excess;
                        } else {
                            input.bufferSizeAfterLimit = 0;
                        }
                        // The position just after the length varint, where the first value starts;
                        // the counting pass returns here.
                        int startPosition = oldPosition + 0;
                        int arrayLength = 0;
                        // The first pass only counts values, because varints have no fixed width.
                        // Example: 3 bytes holding 1 (one byte) and 300 (two bytes) give a count
                        // of 2.
                        while (true) {
                            int savedLimit = input.currentLimit;
                            // A limit of Integer.MAX_VALUE means none is set and yields -1, which
                            // ends the count; here the limit was just set to newLimit, so
                            // remaining is the number of bytes left in the run.
                            int remaining = savedLimit == Integer.MAX_VALUE ? -1 : savedLimit - input.position;
                            if (remaining <= 0) {
                                break;
                            }
                            input.readInt32();
                            arrayLength++;
                        }
                        // Moves back to the first value byte, keeping the last tag read, so the
                        // second pass reads the same values the first one counted.
                        input.rewindTo(startPosition, input.lastTag);
                        int[] sourceArray = this.packedCodes;
                        int sourceStart = sourceArray == null ? 0 : sourceArray.length;
                        // The packed values go after any already held. Example: one existing code
                        // plus a count of 2 gives a new array of 3, with slots 1 and 2 read here.
                        int finalLength = arrayLength + sourceStart;
                        int[] destArray = new int[finalLength];
                        if (sourceStart != 0) {
                            System.arraycopy(sourceArray, 0, destArray, 0, sourceStart);
                        }
                        while (sourceStart < finalLength) {
                            destArray[sourceStart] = input.readInt32();
                            sourceStart++;
                        }
                        this.packedCodes = destArray;
                        // Puts back the enclosing limit saved before the run; the steps that
                        // follow repeat the calculation above, now against oldLimit, so reading
                        // continues to the end of the outer message.
                        input.currentLimit = oldLimit;
                        int newSize = input.totalBytesRetired + input.bufferSizeAfterLimit;
                        input.totalBytesRetired = newSize;
                        if (newSize > oldLimit) {
                            int excess2 = newSize - oldLimit;
                            input.bufferSizeAfterLimit = excess2;
                            input.totalBytesRetired = newSize - excess2;
                        } else {
                            input.bufferSizeAfterLimit = 0;
                        }
                        continue;
                    case 368:
                        this.totalA = input.readInt64();
                        continue;
                    case 376:
                        this.totalB = input.readInt64();
                        continue;
                    // Tags not listed above go to parseUnknownField; a false result ends the merge
                    // and returns this, just as tag 0 does.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }
    }

    /**
     * Compares every field in turn and returns false at the first difference. For boxed fields,
     * two nulls match, and null never matches a value. The nested message and the unknown fields
     * are compared last. Any field added here must also feed hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessageRecord2)) {
            return false;
        }
        MessageRecord2 other = (MessageRecord2) obj;
        Integer num = this.sequence;
        if (num == null) {
            if (other.sequence != null) {
                return false;
            }
        } else if (!num.equals(other.sequence)) {
            return false;
        }
        // The three message arrays are compared through InternalUtil.arrayEquals, and hashCode
        // uses InternalUtil.arrayHashCode on the same arrays; the two must stay paired.
        if (!InternalUtil.arrayEquals(this.entries, other.entries)) {
            return false;
        }
        if (!InternalUtil.arrayEquals(this.items, other.items)) {
            return false;
        }
        Long l = this.timestampA;
        if (l == null) {
            if (other.timestampA != null) {
                return false;
            }
        } else if (!l.equals(other.timestampA)) {
            return false;
        }
        Long l2 = this.timestampB;
        if (l2 == null) {
            if (other.timestampB != null) {
                return false;
            }
        } else if (!l2.equals(other.timestampB)) {
            return false;
        }
        Long l3 = this.durationA;
        if (l3 == null) {
            if (other.durationA != null) {
                return false;
            }
        } else if (!l3.equals(other.durationA)) {
            return false;
        }
        Long l4 = this.durationB;
        if (l4 == null) {
            if (other.durationB != null) {
                return false;
            }
        } else if (!l4.equals(other.durationB)) {
            return false;
        }
        Long l5 = this.durationC;
        if (l5 == null) {
            if (other.durationC != null) {
                return false;
            }
        } else if (!l5.equals(other.durationC)) {
            return false;
        }
        String str = this.titleA;
        if (str == null) {
            if (other.titleA != null) {
                return false;
            }
        } else if (!str.equals(other.titleA)) {
            return false;
        }
        String str2 = this.titleB;
        if (str2 == null) {
            if (other.titleB != null) {
                return false;
            }
        } else if (!str2.equals(other.titleB)) {
            return false;
        }
        String str3 = this.titleC;
        if (str3 == null) {
            if (other.titleC != null) {
                return false;
            }
        } else if (!str3.equals(other.titleC)) {
            return false;
        }
        String str4 = this.titleD;
        if (str4 == null) {
            if (other.titleD != null) {
                return false;
            }
        } else if (!str4.equals(other.titleD)) {
            return false;
        }
        Integer num2 = this.codeA;
        if (num2 == null) {
            if (other.codeA != null) {
                return false;
            }
        } else if (!num2.equals(other.codeA)) {
            return false;
        }
        String str5 = this.labelA;
        if (str5 == null) {
            if (other.labelA != null) {
                return false;
            }
        } else if (!str5.equals(other.labelA)) {
            return false;
        }
        String str6 = this.labelB;
        if (str6 == null) {
            if (other.labelB != null) {
                return false;
            }
        } else if (!str6.equals(other.labelB)) {
            return false;
        }
        String str7 = this.labelC;
        if (str7 == null) {
            if (other.labelC != null) {
                return false;
            }
        } else if (!str7.equals(other.labelC)) {
            return false;
        }
        Long l6 = this.sizeA;
        if (l6 == null) {
            if (other.sizeA != null) {
                return false;
            }
        } else if (!l6.equals(other.sizeA)) {
            return false;
        }
        Long l7 = this.sizeB;
        if (l7 == null) {
            if (other.sizeB != null) {
                return false;
            }
        } else if (!l7.equals(other.sizeB)) {
            return false;
        }
        String str8 = this.textA;
        if (str8 == null) {
            if (other.textA != null) {
                return false;
            }
        } else if (!str8.equals(other.textA)) {
            return false;
        }
        Boolean bool = this.flagA;
        if (bool == null) {
            if (other.flagA != null) {
                return false;
            }
        } else if (!bool.equals(other.flagA)) {
            return false;
        }
        String str9 = this.textB;
        if (str9 == null) {
            if (other.textB != null) {
                return false;
            }
        } else if (!str9.equals(other.textB)) {
            return false;
        }
        Long l8 = this.countA;
        if (l8 == null) {
            if (other.countA != null) {
                return false;
            }
        } else if (!l8.equals(other.countA)) {
            return false;
        }
        Integer num3 = this.codeB;
        if (num3 == null) {
            if (other.codeB != null) {
                return false;
            }
        } else if (!num3.equals(other.codeB)) {
            return false;
        }
        String str10 = this.textC;
        if (str10 == null) {
            if (other.textC != null) {
                return false;
            }
        } else if (!str10.equals(other.textC)) {
            return false;
        }
        String str11 = this.textD;
        if (str11 == null) {
            if (other.textD != null) {
                return false;
            }
        } else if (!str11.equals(other.textD)) {
            return false;
        }
        Boolean bool2 = this.flagB;
        if (bool2 == null) {
            if (other.flagB != null) {
                return false;
            }
        } else if (!bool2.equals(other.flagB)) {
            return false;
        }
        if (!InternalUtil.arrayEquals(this.details, other.details)) {
            return false;
        }
        String str12 = this.textE;
        if (str12 == null) {
            if (other.textE != null) {
                return false;
            }
        } else if (!str12.equals(other.textE)) {
            return false;
        }
        Integer num4 = this.codeC;
        if (num4 == null) {
            if (other.codeC != null) {
                return false;
            }
        } else if (!num4.equals(other.codeC)) {
            return false;
        }
        Integer num5 = this.codeD;
        if (num5 == null) {
            if (other.codeD != null) {
                return false;
            }
        } else if (!num5.equals(other.codeD)) {
            return false;
        }
        Integer num6 = this.codeE;
        if (num6 == null) {
            if (other.codeE != null) {
                return false;
            }
        } else if (!num6.equals(other.codeE)) {
            return false;
        }
        String str13 = this.textF;
        if (str13 == null) {
            if (other.textF != null) {
                return false;
            }
        } else if (!str13.equals(other.textF)) {
            return false;
        }
        Long l9 = this.countB;
        if (l9 == null) {
            if (other.countB != null) {
                return false;
            }
        } else if (!l9.equals(other.countB)) {
            return false;
        }
        Long l10 = this.countC;
        if (l10 == null) {
            if (other.countC != null) {
                return false;
            }
        } else if (!l10.equals(other.countC)) {
            return false;
        }
        String str14 = this.textG;
        if (str14 == null) {
            if (other.textG != null) {
                return false;
            }
        } else if (!str14.equals(other.textG)) {
            return false;
        }
        String str15 = this.textH;
        if (str15 == null) {
            if (other.textH != null) {
                return false;
            }
        } else if (!str15.equals(other.textH)) {
            return false;
        }
        Integer num7 = this.codeF;
        if (num7 == null) {
            if (other.codeF != null) {
                return false;
            }
        } else if (!num7.equals(other.codeF)) {
            return false;
        }
        String str16 = this.textI;
        if (str16 == null) {
            if (other.textI != null) {
                return false;
            }
        } else if (!str16.equals(other.textI)) {
            return false;
        }
        // The nested message is compared with its own equals, after a null check on this side.
        MergeableField mergeableField = this.owner;
        if (mergeableField == null) {
            if (other.owner != null) {
                return false;
            }
        } else if (!mergeableField.equals(other.owner)) {
            return false;
        }
        // A null array and an empty array count as equal.
        int[] iArr = this.packedCodes;
        int[] otherArr = other.packedCodes;
        // If this array has values, Arrays.equals decides. Otherwise the objects differ only when
        // the other array has values. Example: null against {} matches, and {} against {7} does
        // not.
        if (iArr != null && iArr.length != 0 ? !Arrays.equals(iArr, otherArr) : otherArr != null && otherArr.length != 0) {
            return false;
        }
        Long l11 = this.totalA;
        if (l11 == null) {
            if (other.totalA != null) {
                return false;
            }
        } else if (!l11.equals(other.totalA)) {
            return false;
        }
        Long l12 = this.totalB;
        if (l12 == null) {
            if (other.totalB != null) {
                return false;
            }
        } else if (!l12.equals(other.totalB)) {
            return false;
        }
        // An absent and an empty unknown-field set count the same. UnknownFieldSet.equals is used
        // only when this side holds entries.
        UnknownFieldSet unknownFieldSet = this.unknownFields;
        if (unknownFieldSet == null || unknownFieldSet.isEmpty()) {
            UnknownFieldSet unknownFieldSet2 = other.unknownFields;
            return unknownFieldSet2 == null || unknownFieldSet2.isEmpty();
        }
        return this.unknownFields.equals(other.unknownFields);
    }

    /**
     * Builds the hash from the same fields as equals, so objects that compare equal hash alike.
     * Null, empty packedCodes and empty unknown fields all add 0.
     */
    @Override
    public final int hashCode() {
        int i = 0;
        // The seed is (class-name hash + 527) * 31, where 527 = 17 * 31; the class name keeps
        // other message types with identical fields from hashing alike.
        int result = (MessageRecord2.class.getName().hashCode() + 527) * 31;
        Integer num = this.sequence;
        // Each step has the form h = (h + fieldHash) * 31, with 0 for null, and follows the order
        // of equals; this line folds in sequence, entries and items.
        int hashCode = (((((result + (num == null ? 0 : num.hashCode())) * 31) + InternalUtil.arrayHashCode(this.entries)) * 31) + InternalUtil.arrayHashCode(this.items)) * 31;
        Long l = this.timestampA;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.timestampB;
        int hashCode3 = (hashCode2 + (l2 == null ? 0 : l2.hashCode())) * 31;
        Long l3 = this.durationA;
        int hashCode4 = (hashCode3 + (l3 == null ? 0 : l3.hashCode())) * 31;
        Long l4 = this.durationB;
        int hashCode5 = (hashCode4 + (l4 == null ? 0 : l4.hashCode())) * 31;
        Long l5 = this.durationC;
        int hashCode6 = (hashCode5 + (l5 == null ? 0 : l5.hashCode())) * 31;
        String str = this.titleA;
        int hashCode7 = (hashCode6 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.titleB;
        int hashCode8 = (hashCode7 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.titleC;
        int hashCode9 = (hashCode8 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.titleD;
        int hashCode10 = (hashCode9 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Integer num2 = this.codeA;
        int hashCode11 = (hashCode10 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str5 = this.labelA;
        int hashCode12 = (hashCode11 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.labelB;
        int hashCode13 = (hashCode12 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.labelC;
        int hashCode14 = (hashCode13 + (str7 == null ? 0 : str7.hashCode())) * 31;
        Long l6 = this.sizeA;
        int hashCode15 = (hashCode14 + (l6 == null ? 0 : l6.hashCode())) * 31;
        Long l7 = this.sizeB;
        int hashCode16 = (hashCode15 + (l7 == null ? 0 : l7.hashCode())) * 31;
        String str8 = this.textA;
        int hashCode17 = (hashCode16 + (str8 == null ? 0 : str8.hashCode())) * 31;
        Boolean bool = this.flagA;
        int hashCode18 = (hashCode17 + (bool == null ? 0 : bool.hashCode())) * 31;
        String str9 = this.textB;
        int hashCode19 = (hashCode18 + (str9 == null ? 0 : str9.hashCode())) * 31;
        Long l8 = this.countA;
        int hashCode20 = (hashCode19 + (l8 == null ? 0 : l8.hashCode())) * 31;
        Integer num3 = this.codeB;
        int hashCode21 = (hashCode20 + (num3 == null ? 0 : num3.hashCode())) * 31;
        String str10 = this.textC;
        int hashCode22 = (hashCode21 + (str10 == null ? 0 : str10.hashCode())) * 31;
        String str11 = this.textD;
        int hashCode23 = (hashCode22 + (str11 == null ? 0 : str11.hashCode())) * 31;
        Boolean bool2 = this.flagB;
        int hashCode24 = (((hashCode23 + (bool2 == null ? 0 : bool2.hashCode())) * 31) + InternalUtil.arrayHashCode(this.details)) * 31;
        String str12 = this.textE;
        int hashCode25 = (hashCode24 + (str12 == null ? 0 : str12.hashCode())) * 31;
        Integer num4 = this.codeC;
        int hashCode26 = (hashCode25 + (num4 == null ? 0 : num4.hashCode())) * 31;
        Integer num5 = this.codeD;
        int hashCode27 = (hashCode26 + (num5 == null ? 0 : num5.hashCode())) * 31;
        Integer num6 = this.codeE;
        int hashCode28 = (hashCode27 + (num6 == null ? 0 : num6.hashCode())) * 31;
        String str13 = this.textF;
        int hashCode29 = (hashCode28 + (str13 == null ? 0 : str13.hashCode())) * 31;
        Long l9 = this.countB;
        int hashCode30 = (hashCode29 + (l9 == null ? 0 : l9.hashCode())) * 31;
        Long l10 = this.countC;
        int hashCode31 = (hashCode30 + (l10 == null ? 0 : l10.hashCode())) * 31;
        String str14 = this.textG;
        int hashCode32 = (hashCode31 + (str14 == null ? 0 : str14.hashCode())) * 31;
        String str15 = this.textH;
        int hashCode33 = (hashCode32 + (str15 == null ? 0 : str15.hashCode())) * 31;
        Integer num7 = this.codeF;
        int hashCode34 = (hashCode33 + (num7 == null ? 0 : num7.hashCode())) * 31;
        String str16 = this.textI;
        int i4 = (hashCode34 + (str16 == null ? 0 : str16.hashCode())) * 31;
        MergeableField mergeableField = this.owner;
        int[] iArr = this.packedCodes;
        // An empty packedCodes adds 0, the same as null, matching equals, which treats the two as
        // equal.
        int hashCode35 = (((i4 + (mergeableField == null ? 0 : mergeableField.hashCode())) * 31) + (iArr != null && iArr.length != 0 ? Arrays.hashCode(iArr) : 0)) * 31;
        Long l11 = this.totalA;
        int hashCode36 = (hashCode35 + (l11 == null ? 0 : l11.hashCode())) * 31;
        Long l12 = this.totalB;
        int hashCode37 = (hashCode36 + (l12 == null ? 0 : l12.hashCode())) * 31;
        // Unknown fields add their hash only when present and non-empty, the same rule equals
        // uses.
        UnknownFieldSet unknownFieldSet = this.unknownFields;
        if (unknownFieldSet != null && !unknownFieldSet.isEmpty()) {
            i = this.unknownFields.hashCode();
        }
        return hashCode37 + i;
    }

    /**
     * Writes the fields in ascending field number, from 1 to 47. Each boxed field is written only
     * when non-null, so a stored 0, false or empty string still goes out. Null slots in the
     * repeated arrays are skipped. computeSerializedSize must count exactly what this emits.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws Errors.ParseFailure, WireFormatException {
        Integer num = this.sequence;
        if (num != null) {
            output.writeInt32(1, num.intValue());
        }
        // The loop reads this.entries again on each pass and skips null slots, so those slots
        // disappear on a round trip through the wire format.
        ApiCallBridge[] apiCallBridgeArr = this.entries;
        if (apiCallBridgeArr != null && apiCallBridgeArr.length > 0) {
            int i3 = 0;
            while (true) {
                ApiCallBridge[] apiCallBridgeArr2 = this.entries;
                if (i3 >= apiCallBridgeArr2.length) {
                    break;
                }
                ApiCallBridge apiCallBridge = apiCallBridgeArr2[i3];
                if (apiCallBridge != null) {
                    output.writeMessage(2, apiCallBridge);
                }
                i3++;
            }
        }
        ApiEntry[] apiEntryArr = this.items;
        if (apiEntryArr != null && apiEntryArr.length > 0) {
            int i5 = 0;
            while (true) {
                ApiEntry[] apiEntryArr2 = this.items;
                if (i5 >= apiEntryArr2.length) {
                    break;
                }
                ApiEntry apiEntry = apiEntryArr2[i5];
                if (apiEntry != null) {
                    // items, details and owner go out with writeLiteMessage, while entries uses
                    // writeMessage. computeSerializedSize sizes them with
                    // Errors.computeMessageSize and CodedOutputStream.computeMessageSize to match.
                    output.writeLiteMessage(3, apiEntry);
                }
                i5++;
            }
        }
        Long l = this.timestampA;
        if (l != null) {
            output.writeInt64(4, l.longValue());
        }
        Long l2 = this.timestampB;
        if (l2 != null) {
            output.writeInt64(5, l2.longValue());
        }
        Long l3 = this.durationA;
        if (l3 != null) {
            output.writeInt64(6, l3.longValue());
        }
        // durationC is written as field 7, here among the low field numbers, while durationB waits
        // until field 26.
        Long l4 = this.durationC;
        if (l4 != null) {
            output.writeInt64(7, l4.longValue());
        }
        String str = this.titleA;
        if (str != null) {
            output.writeString(8, str);
        }
        String str2 = this.titleB;
        if (str2 != null) {
            output.writeString(9, str2);
        }
        String str3 = this.titleC;
        if (str3 != null) {
            output.writeString(10, str3);
        }
        String str4 = this.titleD;
        if (str4 != null) {
            output.writeString(11, str4);
        }
        Integer num2 = this.codeA;
        if (num2 != null) {
            output.writeInt32(12, num2.intValue());
        }
        String str5 = this.labelA;
        if (str5 != null) {
            output.writeString(13, str5);
        }
        String str6 = this.labelB;
        if (str6 != null) {
            output.writeString(14, str6);
        }
        // labelC takes field 16, and nothing is written for field 15.
        String str7 = this.labelC;
        if (str7 != null) {
            output.writeString(16, str7);
        }
        Long l5 = this.sizeA;
        if (l5 != null) {
            output.writeInt64(17, l5.longValue());
        }
        Long l6 = this.sizeB;
        if (l6 != null) {
            output.writeInt64(18, l6.longValue());
        }
        String str8 = this.textA;
        if (str8 != null) {
            output.writeString(19, str8);
        }
        // Booleans go out as a one-byte varint after their tag.
        Boolean bool = this.flagA;
        if (bool != null) {
            output.writeBool(20, bool.booleanValue());
        }
        String str9 = this.textB;
        if (str9 != null) {
            output.writeString(21, str9);
        }
        Long l7 = this.countA;
        if (l7 != null) {
            output.writeInt64(22, l7.longValue());
        }
        Integer num3 = this.codeB;
        if (num3 != null) {
            output.writeInt32(23, num3.intValue());
        }
        String str10 = this.textC;
        if (str10 != null) {
            output.writeString(24, str10);
        }
        String str11 = this.textD;
        if (str11 != null) {
            output.writeString(25, str11);
        }
        Long l8 = this.durationB;
        if (l8 != null) {
            output.writeInt64(26, l8.longValue());
        }
        Boolean bool2 = this.flagB;
        if (bool2 != null) {
            output.writeBool(28, bool2.booleanValue());
        }
        ApiRequest[] apiRequestArr = this.details;
        if (apiRequestArr != null && apiRequestArr.length > 0) {
            int i8 = 0;
            while (true) {
                ApiRequest[] apiRequestArr2 = this.details;
                if (i8 >= apiRequestArr2.length) {
                    break;
                }
                ApiRequest apiRequest = apiRequestArr2[i8];
                if (apiRequest != null) {
                    output.writeLiteMessage(29, apiRequest);
                }
                i8++;
            }
        }
        String str12 = this.textE;
        if (str12 != null) {
            output.writeString(30, str12);
        }
        Integer num4 = this.codeC;
        if (num4 != null) {
            output.writeInt32(31, num4.intValue());
        }
        Integer num5 = this.codeD;
        if (num5 != null) {
            output.writeInt32(32, num5.intValue());
        }
        Integer num6 = this.codeE;
        if (num6 != null) {
            output.writeInt32(33, num6.intValue());
        }
        String str13 = this.textF;
        if (str13 != null) {
            output.writeString(34, str13);
        }
        Long l9 = this.countB;
        if (l9 != null) {
            output.writeInt64(35, l9.longValue());
        }
        Long l10 = this.countC;
        if (l10 != null) {
            output.writeInt64(36, l10.longValue());
        }
        String str14 = this.textG;
        if (str14 != null) {
            output.writeString(37, str14);
        }
        String str15 = this.textH;
        if (str15 != null) {
            output.writeString(38, str15);
        }
        Integer num7 = this.codeF;
        if (num7 != null) {
            output.writeInt32(39, num7.intValue());
        }
        String str16 = this.textI;
        if (str16 != null) {
            output.writeString(41, str16);
        }
        ApiCallInfo apiCallInfo = this.owner;
        if (apiCallInfo != null) {
            output.writeLiteMessage(44, apiCallInfo);
        }
        // Writes one tag for field 45 with wire type 0 before each value, the unpacked form that
        // mergeFrom reads under tag 360. Example: {5, 300} becomes tag, 5, tag, 300.
        int[] iArr = this.packedCodes;
        if (iArr != null && iArr.length > 0) {
            int i11 = 0;
            while (true) {
                int[] iArr2 = this.packedCodes;
                if (i11 >= iArr2.length) {
                    break;
                }
                int i12 = iArr2[i11];
                output.writeTag(45, 0);
                output.writeInt32NoTag(i12);
                i11++;
            }
        }
        Long l11 = this.totalA;
        if (l11 != null) {
            output.writeInt64(46, l11.longValue());
        }
        Long l12 = this.totalB;
        if (l12 != null) {
            output.writeInt64(47, l12.longValue());
        }
        // The base class write runs after every declared field, so whatever it emits follows field
        // 47.
        super.writeTo(output);
    }

    /**
     * Adds up the byte count of exactly what writeTo would emit, field by field, under the same
     * null and empty checks.
     */
    @Override
    public final int computeSerializedSize() {
        // Starts from the base class size, so the total also covers what super.writeTo adds at the
        // end of writeTo.
        int size = super.computeSerializedSize();
        Integer num = this.sequence;
        if (num != null) {
            size += CodedOutputStream.computeInt32Size(1, num.intValue());
        }
        ApiCallBridge[] apiCallBridgeArr = this.entries;
        // Declared here but used only as the index of the packedCodes loop further down.
        int i42 = 0;
        if (apiCallBridgeArr != null && apiCallBridgeArr.length > 0) {
            int i3 = 0;
            while (true) {
                ApiCallBridge[] apiCallBridgeArr2 = this.entries;
                if (i3 >= apiCallBridgeArr2.length) {
                    break;
                }
                ApiCallBridge apiCallBridge = apiCallBridgeArr2[i3];
                if (apiCallBridge != null) {
                    size += CodedOutputStream.computeMessageSize(2, apiCallBridge);
                }
                i3++;
            }
        }
        ApiEntry[] apiEntryArr = this.items;
        if (apiEntryArr != null && apiEntryArr.length > 0) {
            int i5 = 0;
            while (true) {
                ApiEntry[] apiEntryArr2 = this.items;
                if (i5 >= apiEntryArr2.length) {
                    break;
                }
                ApiEntry apiEntry = apiEntryArr2[i5];
                if (apiEntry != null) {
                    // Each field written with writeLiteMessage is sized with
                    // Errors.computeMessageSize; a mismatch between writer and size function would
                    // make the stated size wrong.
                    size += Errors.computeMessageSize(3, apiEntry);
                }
                i5++;
            }
        }
        Long l = this.timestampA;
        if (l != null) {
            size += CodedOutputStream.computeInt64Size(4, l.longValue());
        }
        Long l2 = this.timestampB;
        if (l2 != null) {
            size += CodedOutputStream.computeInt64Size(5, l2.longValue());
        }
        Long l3 = this.durationA;
        if (l3 != null) {
            size += CodedOutputStream.computeInt64Size(6, l3.longValue());
        }
        Long l4 = this.durationC;
        if (l4 != null) {
            size += CodedOutputStream.computeInt64Size(7, l4.longValue());
        }
        String str = this.titleA;
        if (str != null) {
            size += CodedOutputStream.computeStringSize(8, str);
        }
        String str2 = this.titleB;
        if (str2 != null) {
            size += CodedOutputStream.computeStringSize(9, str2);
        }
        String str3 = this.titleC;
        if (str3 != null) {
            size += CodedOutputStream.computeStringSize(10, str3);
        }
        String str4 = this.titleD;
        if (str4 != null) {
            size += CodedOutputStream.computeStringSize(11, str4);
        }
        Integer num2 = this.codeA;
        if (num2 != null) {
            size += CodedOutputStream.computeInt32Size(12, num2.intValue());
        }
        String str5 = this.labelA;
        if (str5 != null) {
            size += CodedOutputStream.computeStringSize(13, str5);
        }
        String str6 = this.labelB;
        if (str6 != null) {
            size += CodedOutputStream.computeStringSize(14, str6);
        }
        String str7 = this.labelC;
        if (str7 != null) {
            size += CodedOutputStream.computeStringSize(16, str7);
        }
        Long l5 = this.sizeA;
        if (l5 != null) {
            size += CodedOutputStream.computeInt64Size(17, l5.longValue());
        }
        Long l6 = this.sizeB;
        if (l6 != null) {
            size += CodedOutputStream.computeInt64Size(18, l6.longValue());
        }
        String str8 = this.textA;
        if (str8 != null) {
            size += CodedOutputStream.computeStringSize(19, str8);
        }
        Boolean bool = this.flagA;
        if (bool != null) {
            bool.booleanValue();
            // The tag for field 20 is 160, which needs two varint bytes, plus one byte for the
            // value, so flagA adds 3 bytes whenever it is set, true or false.
            size += CodedOutputStream.computeTagSize(20) + 1;
        }
        String str9 = this.textB;
        if (str9 != null) {
            size += CodedOutputStream.computeStringSize(21, str9);
        }
        Long l7 = this.countA;
        if (l7 != null) {
            size += CodedOutputStream.computeInt64Size(22, l7.longValue());
        }
        Integer num3 = this.codeB;
        if (num3 != null) {
            size += CodedOutputStream.computeInt32Size(23, num3.intValue());
        }
        String str10 = this.textC;
        if (str10 != null) {
            size += CodedOutputStream.computeStringSize(24, str10);
        }
        String str11 = this.textD;
        if (str11 != null) {
            size += CodedOutputStream.computeStringSize(25, str11);
        }
        Long l8 = this.durationB;
        if (l8 != null) {
            size += CodedOutputStream.computeInt64Size(26, l8.longValue());
        }
        Boolean bool2 = this.flagB;
        if (bool2 != null) {
            bool2.booleanValue();
            // The same rule as flagA: tag 224 for field 28 takes two bytes, plus one for the
            // value.
            size += CodedOutputStream.computeTagSize(28) + 1;
        }
        ApiRequest[] apiRequestArr = this.details;
        if (apiRequestArr != null && apiRequestArr.length > 0) {
            int i28 = 0;
            while (true) {
                ApiRequest[] apiRequestArr2 = this.details;
                if (i28 >= apiRequestArr2.length) {
                    break;
                }
                ApiRequest apiRequest = apiRequestArr2[i28];
                if (apiRequest != null) {
                    size += Errors.computeMessageSize(29, apiRequest);
                }
                i28++;
            }
        }
        String str12 = this.textE;
        if (str12 != null) {
            size += CodedOutputStream.computeStringSize(30, str12);
        }
        Integer num4 = this.codeC;
        if (num4 != null) {
            size += CodedOutputStream.computeInt32Size(31, num4.intValue());
        }
        Integer num5 = this.codeD;
        if (num5 != null) {
            size += CodedOutputStream.computeInt32Size(32, num5.intValue());
        }
        Integer num6 = this.codeE;
        if (num6 != null) {
            size += CodedOutputStream.computeInt32Size(33, num6.intValue());
        }
        String str13 = this.textF;
        if (str13 != null) {
            size += CodedOutputStream.computeStringSize(34, str13);
        }
        Long l9 = this.countB;
        if (l9 != null) {
            size += CodedOutputStream.computeInt64Size(35, l9.longValue());
        }
        Long l10 = this.countC;
        if (l10 != null) {
            size += CodedOutputStream.computeInt64Size(36, l10.longValue());
        }
        String str14 = this.textG;
        if (str14 != null) {
            size += CodedOutputStream.computeStringSize(37, str14);
        }
        String str15 = this.textH;
        if (str15 != null) {
            size += CodedOutputStream.computeStringSize(38, str15);
        }
        Integer num7 = this.codeF;
        if (num7 != null) {
            size += CodedOutputStream.computeInt32Size(39, num7.intValue());
        }
        String str16 = this.textI;
        if (str16 != null) {
            size += CodedOutputStream.computeStringSize(41, str16);
        }
        ApiCallInfo apiCallInfo = this.owner;
        if (apiCallInfo != null) {
            size += Errors.computeMessageSize(44, apiCallInfo);
        }
        // Sums the varint width of each value, plus a tag per value. Example: {5, 300} gives 1 + 2
        // data bytes plus 2 * 2 tag bytes, 7 in all. A negative int32 takes 10 data bytes.
        int[] iArr = this.packedCodes;
        if (iArr != null && iArr.length > 0) {
            int dataSize3 = 0;
            int[] iArr2;
            while (true) {
                iArr2 = this.packedCodes;
                if (i42 >= iArr2.length) {
                    break;
                }
                dataSize3 += CodedOutputStream.computeInt32SizeNoTag(iArr2[i42]);
                i42++;
            }
            // Each unpacked value also carries a two-byte tag for field 45.
            size = size + dataSize3 + (iArr2.length * 2);
        }
        Long l11 = this.totalA;
        if (l11 != null) {
            size += CodedOutputStream.computeInt64Size(46, l11.longValue());
        }
        Long l12 = this.totalB;
        // Field 47 is the last field, so a null totalB just returns the running total.
        if (l12 == null) {
            return size;
        }
        return size + CodedOutputStream.computeInt64Size(47, l12.longValue());
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast to T checks nothing, so the original throwable leaves unchanged.
        // The declared RuntimeException return lets callers write throw sneakyThrow(th), so the
        // compiler sees that branch end.
        throw (T) thrown;
    }
}
