/*
 * Implements the same protobuf-micro pattern for three fields: field 1 is the word as a string,
 * field 2 the repeated dictionary ids as bytes, and field 3 the mode as int32. mergeFrom goes
 * through the same setter and adder, so parsed fields count as set; writeTo and getSerializedSize
 * emit only set fields, in field order, and getSerializedSize stores its total for getCachedSize.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An article look-up: the word, the dictionaries to look in and the engine's look-up mode.
 */
public final class LookupRequest extends MessageMicro {
    /**
     * hasWord and hasMode decide whether fields 1 and 3 are written at all; setMode(0) still
     * writes field 3, one tag byte and one value byte.
     */
    private boolean hasWord;
    private String word;
    private List dictionaries;
    private boolean hasMode;
    private int mode;
    /**
     * -1 means not computed yet; setters leave it alone, so call getSerializedSize after changes
     * before relying on getCachedSize.
     */
    private int sizeCache;

    public LookupRequest() {
        super();
        word = "";
        // Immutable; addDictionary puts an ArrayList in its place before the first add.
        dictionaries = Collections.emptyList();
        mode = 0;
        sizeCache = -1;
    }

    @Override
    public final int getCachedSize() {
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                default:
                    if (!input.skipField(tag))
                        return this;
                    break;
                case 0:
                    return this;
                // 10 is field 1 with wire type 2, a length-prefixed UTF-8 string; a later
                // occurrence replaces the earlier word.
                case 10:
                    setWord(input.readString());
                    break;
                // 18 is field 2, length-prefixed bytes; each occurrence appends one id, so wire
                // order becomes list order.
                case 18:
                    addDictionary(input.readBytes());
                    break;
                // 24 is field 3 as a varint.
                case 24:
                    setMode(input.readInt32());
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasWord)
            output.writeString(1, word);
        // Each id becomes its own field-2 entry, in list order; an empty list writes nothing.
        for (Iterator iterator = dictionaries.iterator(); iterator.hasNext(); output.writeBytes(2, (ByteStringMicro) iterator.next()));
        if (hasMode)
            output.writeInt32(3, mode);
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (hasWord)
            size += CodedOutputStreamMicro.computeStringSize(1, word);
        // Each id costs one tag byte, its length varint and its bytes: a 4-byte id adds 6.
        for (Iterator iterator = dictionaries.iterator(); iterator.hasNext(); size += CodedOutputStreamMicro.computeBytesSize(2, (ByteStringMicro) iterator.next()));
        if (hasMode)
            size += CodedOutputStreamMicro.computeInt32Size(3, mode);
        sizeCache = size;
        return size;
    }

    public final LookupRequest setWord(String s) {
        hasWord = true;
        word = s;
        return this;
    }

    public final String getWord() {
        return word;
    }

    /**
     * Appends, and a null id throws before the list is touched; an empty list, including the
     * immutable one from the constructor, is first replaced by a new ArrayList.
     */
    public final LookupRequest addDictionary(ByteStringMicro id) {
        if (id == null)
            throw new NullPointerException();
        if (dictionaries.isEmpty())
            dictionaries = new ArrayList();
        dictionaries.add(id);
        return this;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getDictionaryCount() - 1.
     */
    public final ByteStringMicro getDictionary(int i) {
        return (ByteStringMicro) dictionaries.get(i);
    }

    public final int getDictionaryCount() {
        return dictionaries.size();
    }

    public final LookupRequest setMode(int value) {
        hasMode = true;
        mode = value;
        return this;
    }
}
