/*
 * Micro protocol-buffer message holding a repeated field 1 of Entry messages, kept in insertion
 * order. mergeFrom and addItem both append, writeTo writes each item as its own field-1 record,
 * and getSerializedSize sums those records and caches the total.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryList extends MessageMicro {
    /**
     * This starts as the shared immutable empty list, and the first added or parsed Entry swaps in
     * an ArrayList, so items must be added through addItem, not through the list from getItems().
     */
    private List items = Collections.emptyList();

    private int cachedSize = -1;

    @Override
    public final int getCachedSize() {
        // Negative means the size was never computed; getSerializedSize() always recomputes and
        // refreshes the cache.
        if (cachedSize < 0)
            getSerializedSize();
        return cachedSize;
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
                case 10:
                    Entry entry = new Entry();
                    input.readMessage(entry);
                    // An empty list is replaced before adding because the initial emptyList()
                    // cannot be modified.
                    if (items.isEmpty())
                        items = new ArrayList();
                    items.add(entry);
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        // The items are written in list order; parsing them back appends in the same order, so a
        // round trip keeps their sequence.
        for (Object o : items) {
            output.writeMessage(1, (MessageMicro) o);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        for (Object o : items) {
            // Each item costs its tag byte, a length varint and its own size, e.g. an Entry whose
            // body is 5 bytes costs 1 + 1 + 5 = 7.
            size += CodedOutputStreamMicro.computeMessageSize(1, (MessageMicro) o);
        }
        cachedSize = size;
        return size;
    }

    public final List getItems() { return items; }

    public final int getItemCount() { return items.size(); }

    public final EntryList addItem(Entry entry) {
        if (items.isEmpty())
            items = new ArrayList();
        items.add(entry);
        return this;
    }

    /**
     * Parses a whole byte array through the inherited byte-array mergeFrom; an empty array gives a
     * list with no items.
     */
    public static EntryList parseFrom(byte[] data) { return (EntryList) new EntryList().mergeFrom(data); }
}
