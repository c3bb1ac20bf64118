/*
 * Protocol-buffer message with three optional fields: a string in field 1 and two int32 values in
 * fields 2 and 3. mergeFrom routes every known tag through the public setters, so parsed values
 * and set values mark their has-flags the same way. writeTo and getSerializedSize emit only
 * flagged fields, in field order. getSerializedSize stores the total that getCachedSize reuses.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class IndexRecord extends MessageMicro {

    private boolean hasFlag;
    private int flag;
    private boolean hasNumber;
    private int number;
    private boolean hasWord;
    private String word;
    private int sizeCache;

    public IndexRecord() {
        super();
        // These are the values the getters return for absent fields: the empty string and 0.
        word = "";
        number = 0;
        flag = 0;
        sizeCache = -1;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        int tag;
        do {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 16 and 24 are field 1 length-delimited, field 2 varint and field 3
                // varint; a repeated tag overwrites the earlier value.
                case 10:
                    setWord(input.readString());
                    break;
                case 16:
                    setNumber(input.readInt32());
                    break;
                case 24:
                    setFlag(input.readInt32());
                    break;
                default:
                    // When skipField returns false, tag is set to 0, which ends the loop.
                    if (!input.skipField(tag))
                        tag = 0;
            }
        } while (tag != 0);
        return this;
    }

    public final IndexRecord setNumber(int value) {
        hasNumber = true;
        number = value;
        return this;
    }

    public final IndexRecord setWord(String s) {
        hasWord = true;
        word = s;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasWord) {
            output.writeString(1, word);
        }
        if (hasNumber) {
            output.writeInt32(2, number);
        }
        if (hasFlag) {
            output.writeInt32(3, flag);
        }
    }

    @Override
    public final int getCachedSize() {
        // Cached after the first call; setters leave it as is, so call getSerializedSize() after
        // changes.
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (hasWord) {
            size += CodedOutputStreamMicro.computeStringSize(1, word);
        }
        if (hasNumber) {
            // Example: word "abc", number 12 and flag unset give 1 + 1 + 3 for the word and 1 + 1
            // for the number, so 7.
            size += CodedOutputStreamMicro.computeInt32Size(2, number);
        }
        if (hasFlag) {
            // A negative int32 is encoded as a ten-byte varint, so such a field takes 11 bytes
            // here.
            size += CodedOutputStreamMicro.computeInt32Size(3, flag);
        }
        sizeCache = size;
        return size;
    }

    public final IndexRecord setFlag(int value) {
        hasFlag = true;
        flag = value;
        return this;
    }


    public final String getWord() {
        return word;
    }

    public final int getNumber() {
        return number;
    }

    public final int getFlag() {
        return flag;
    }
}
