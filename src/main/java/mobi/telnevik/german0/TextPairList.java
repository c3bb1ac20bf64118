/*
 * Repeated-message container for TextPair messages in field 1. mergeFrom parses each tag 10 as a
 * nested TextPair and adds it through addEntry, so parsed and added entries go through the same
 * null check and lazy list creation. writeTo and getSerializedSize walk the list in order;
 * getSerializedSize also sets the cache that getCachedSize reads.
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

public final class TextPairList extends MessageMicro {

    private List entries;

    private int sizeCache;

    public TextPairList() {
        super();
        entries = Collections.emptyList();
        sizeCache = -1;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    TextPair textPair = new TextPair();
                    input.readMessage(textPair);
                    addEntry(textPair);
                    break;
                default:
                    // Unknown fields are skipped; when skipField returns false, parsing stops and
                    // the entries read so far are kept.
                    if (!input.skipField(tag))
                        return this;
            }
        }
    }

    public final TextPairList addEntry(TextPair textPair) {
        // null is refused with NullPointerException before the list is touched.
        if (null == textPair)
            throw new NullPointerException();
        // The immutable empty list is swapped for an ArrayList before the first add.
        if (true == entries.isEmpty())
            entries = new ArrayList();
        entries.add(textPair);
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        TextPair textPair;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); output.writeMessage(1, textPair)) {
            textPair = (TextPair) iterator.next();
        }

    }

    @Override
    public final int getCachedSize() {
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); size += CodedOutputStreamMicro.computeMessageSize(1, (TextPair) iterator.next()))
            ;
        sizeCache = size;
        return size;
    }

    /**
     * The internal list is returned as is; while empty it is the immutable empty list and cannot
     * be added to.
     */
    public final List getEntries() {
        return entries;
    }
}
