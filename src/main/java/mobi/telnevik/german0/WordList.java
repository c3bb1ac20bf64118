/*
 * Holds words as a protobuf-micro message with one repeated string field, field 1. parseFrom
 * merges bytes into a fresh instance, so the result holds only the parsed words. Each tag-10 entry
 * appends one word, so the order on the wire is the list order. writeTo and getSerializedSize walk
 * the same list, and the size is cached for getCachedSize.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Words in the order added or parsed: the headwords to look up, or spelling suggestions.
 */
public final class WordList extends MessageMicro {
    private List words;
    /**
     * -1 until measured. addWord does not reset it.
     */
    private int sizeCache;

    public WordList() {
        super();
        // Immutable; addWord puts an ArrayList in its place before the first add.
        words = Collections.emptyList();
        sizeCache = -1;
    }

    public static WordList parseFrom(byte[] data) {
        return (WordList) new WordList().mergeFrom(data);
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
                // 10 is 1 << 3 | 2, a length-delimited string.
                case 10:
                    addWord(input.readString());
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Iterator iterator = words.iterator(); iterator.hasNext(); output.writeString(1, (String) iterator.next()));
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        for (Iterator iterator = words.iterator(); iterator.hasNext(); size += CodedOutputStreamMicro.computeStringSize(1, (String) iterator.next()));
        sizeCache = size;
        return size;
    }

    public final WordList addWord(String s) {
        if (s == null)
            throw new NullPointerException();
        // The shared empty list is swapped for a private ArrayList on the first add. Nothing
        // removes words, so this runs at most once.
        if (words.isEmpty())
            words = new ArrayList();
        words.add(s);
        return this;
    }

    /**
     * Valid indexes run from 0 to getWordCount() - 1.
     */
    public final String getWord(int i) {
        return (String) words.get(i);
    }

    public final int getWordCount() {
        return words.size();
    }

    /**
     * Live list, immutable while empty.
     */
    public final List getWordList() {
        return words;
    }
}
