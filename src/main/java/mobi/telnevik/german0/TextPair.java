/*
 * Protocol-buffer message with two optional strings, field 1 read by getWord and field 2 set
 * through setDefinition. mergeFrom stores parsed values through the setters, so each one marks its
 * has-flag. writeTo and getSerializedSize then emit only flagged fields, word first.
 * getSerializedSize stores the total that getCachedSize reuses.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class TextPair extends MessageMicro {

    private boolean hasDefinition;
    private String definition;
    private boolean hasWord;
    private String word;
    private int sizeCache;

    public TextPair() {
        super();
        word = "";
        // With these empty-string defaults, getWord returns "" rather than null before any word is
        // set.
        definition = "";
        sizeCache = -1;
    }

    public final TextPair setDefinition(String s) {
        hasDefinition = true;
        definition = s;
        return this;
    }

    public final String getWord() {
        return word;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        int tag;
        do {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    // tag 0 marks the end of the input
                    return this;
                case 10:
                    setWord(input.readString());
                    break;
                // Tag 18 is field 2, length-delimited; a repeated tag overwrites the earlier
                // definition.
                case 18:
                    setDefinition(input.readString());
                    break;
                default:
                    // A false result from skipField zeroes tag so the loop exits.
                    if (!input.skipField(tag))
                        tag = 0;
            }
        } while (tag != 0);
        return this;
    }

    public final TextPair setWord(String s) {
        hasWord = true;
        word = s;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasWord)
            output.writeString(1, word);
        if (hasDefinition)
            output.writeString(2, definition);
    }

    @Override
    public final int getCachedSize() {
        // Computed once; setters never clear it, so call getSerializedSize() after changing a field.
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (hasWord)
            size += CodedOutputStreamMicro.computeStringSize(1, word);
        if (hasDefinition)
            size += CodedOutputStreamMicro.computeStringSize(2, definition);
        sizeCache = size;
        return size;
    }
}
