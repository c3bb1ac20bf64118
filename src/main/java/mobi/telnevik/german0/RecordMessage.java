/*
 * Micro protocol-buffer message with nine optional fields numbered 1 to 9: a string, two byte
 * strings, a bool and five varint integers. Each field pairs a value with a has-flag. mergeFrom
 * sets the flags for whatever it reads, and the six setters here set them for text and the five
 * integers. writeTo and getSerializedSize visit the fields in number order and skip unflagged
 * ones, so the output holds only fields that were read or set.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class RecordMessage extends MessageMicro {
    private String text;
    private boolean hasText;

    private ByteStringMicro key;
    private boolean hasKey;

    private int count;
    private boolean hasCount;

    private int limit;
    private boolean hasLimit;

    private int offset;
    private boolean hasOffset;

    /**
     * key, extra and flag have no setters here, so only mergeFrom can mark them present.
     */
    private ByteStringMicro extra;
    private boolean hasExtra;

    private boolean flag;
    private boolean hasFlag;

    private int start;
    private boolean hasStart;

    private int end;
    private boolean hasEnd;

    /**
     * -1 means the size was never computed; the setters do not reset it.
     */
    private int cachedSize = -1;

    public RecordMessage() {
        // Every default is empty, zero or false, and none counts as present until its flag is set,
        // so a fresh message encodes to zero bytes.
        text = "";
        key = ByteStringMicro.EMPTY;
        count = 0;
        limit = 0;
        offset = 0;
        extra = ByteStringMicro.EMPTY;
        flag = false;
        start = 0;
        end = 0;
    }

    /**
     * Computes the size once; later calls reuse it until getSerializedSize() runs again.
     */
    @Override
    public final int getCachedSize() {
        if (cachedSize < 0)
            getSerializedSize();
        return cachedSize;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            // Each tag is the field number shifted left by 3, OR the wire type: 0 for varint, 2
            // for length-delimited.
            int tag = input.readTag();
            switch (tag) {
                default:
                    // Unknown tags are skipped, and a false return from skipField, as for an
                    // end-group tag, stops parsing.
                    if (!input.skipField(tag))
                        return this;
                    break;
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2), decoded as a UTF-8 string.
                case 10:
                    text = input.readString();
                    hasText = true;
                    break;
                case 18:
                    key = input.readBytes();
                    hasKey = true;
                    break;
                // Tags 24 and 32 are varint fields 3 and 4 (3 << 3 = 24, 4 << 3 = 32).
                case 24:
                    count = input.readInt32();
                    hasCount = true;
                    break;
                case 32:
                    limit = input.readInt32();
                    hasLimit = true;
                    break;
                // Field 5 is read with readEnum but written with writeInt32; both use a plain
                // varint, so the value survives a round trip unchanged.
                case 40:
                    offset = input.readEnum();
                    hasOffset = true;
                    break;
                // Tag 50 is field 6, length-delimited (6 << 3 | 2).
                case 50:
                    extra = input.readBytes();
                    hasExtra = true;
                    break;
                // Tag 56 is field 7 as a varint bool (7 << 3); any nonzero value on the wire reads
                // as true.
                case 56:
                    flag = input.readBool();
                    hasFlag = true;
                    break;
                // Tags 64 and 72 are varint fields 8 and 9 (8 << 3 and 9 << 3).
                case 64:
                    start = input.readInt32();
                    hasStart = true;
                    break;
                case 72:
                    end = input.readInt32();
                    hasEnd = true;
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Fields are written in ascending number order; a repeated field parsed earlier appears
        // once, with its last value.
        if (hasText)
            output.writeString(1, text);
        if (hasKey)
            output.writeBytes(2, key);
        if (hasCount)
            output.writeInt32(3, count);
        if (hasLimit)
            output.writeInt32(4, limit);
        if (hasOffset)
            output.writeInt32(5, offset);
        if (hasExtra)
            output.writeBytes(6, extra);
        if (hasFlag)
            output.writeBool(7, flag);
        if (hasStart)
            output.writeInt32(8, start);
        if (hasEnd)
            output.writeInt32(9, end);
    }

    /**
     * Must test the same flags as a(CodedOutputStreamMicro output), or the cached size will disagree with what is
     * written.
     */
    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (hasText)
            size += CodedOutputStreamMicro.computeStringSize(1, text);
        if (hasKey)
            size += CodedOutputStreamMicro.computeBytesSize(2, key);
        if (hasCount)
            size += CodedOutputStreamMicro.computeInt32Size(3, count);
        if (hasLimit)
            size += CodedOutputStreamMicro.computeInt32Size(4, limit);
        if (hasOffset)
            size += CodedOutputStreamMicro.computeInt32Size(5, offset);
        if (hasExtra)
            size += CodedOutputStreamMicro.computeBytesSize(6, extra);
        // A bool always costs two bytes: one for tag 56 and one for the value.
        if (hasFlag)
            size += CodedOutputStreamMicro.computeBoolSize(7, flag);
        if (hasStart)
            size += CodedOutputStreamMicro.computeInt32Size(8, start);
        if (hasEnd)
            size += CodedOutputStreamMicro.computeInt32Size(9, end);
        cachedSize = size;
        return size;
    }

    /**
     * The getters return the stored value whether or not it is present, e.g. getCount() gives 0
     * both when field 3 is absent and when it was set to 0.
     */
    public final String getText() { return text; }

    public final ByteStringMicro getKey() { return key; }
    public final boolean hasKey() { return hasKey; }

    public final int getCount() { return count; }

    public final int getLimit() { return limit; }

    public final int getOffset() { return offset; }

    public final int getStart() { return start; }
    public final int getEnd() { return end; }

    /**
     * Each setter marks its field present, so even a default such as 0 or an empty string is
     * written afterwards.
     */
    public final RecordMessage setText(String value) { hasText = true; text = value; return this; }
    public final RecordMessage setCount(int value) { hasCount = true; count = value; return this; }
    public final RecordMessage setLimit(int value) { hasLimit = true; limit = value; return this; }
    public final RecordMessage setOffset(int value) { hasOffset = true; offset = value; return this; }
    public final RecordMessage setStart(int value) { hasStart = true; start = value; return this; }
    public final RecordMessage setEnd(int value) { hasEnd = true; end = value; return this; }
}
