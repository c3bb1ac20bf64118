/*
 * Repeated-message container holding BlobEntry messages in field 1, in parse or insertion order.
 * parseFrom builds a new list from bytes through the inherited byte-array mergeFrom, which drives
 * the stream mergeFrom here. Each tag 10 is read as a nested BlobEntry and appended with addEntry.
 * writeTo and getSerializedSize walk the same list, and getSerializedSize refreshes the cache that
 * getCachedSize reads.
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

public final class BlobEntryList extends MessageMicro {
    private List entries;
    private int sizeCache;

    public BlobEntryList() {
        super();
        // The shared immutable empty list stands in until the first addEntry; getEntries returns
        // this list, so adding to it directly fails while it is still empty.
        entries = Collections.emptyList();
        sizeCache = -1;
    }

    public static BlobEntryList parseFrom(byte abyte0[]) {
        BlobEntryList bloblist = new BlobEntryList();
        return (BlobEntryList) bloblist.mergeFrom(abyte0);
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
            int i = input.readTag();
            switch (i) {
                default:
                    // Unknown fields are skipped; a false result from skipField ends parsing with
                    // the entries read so far kept.
                    if (!input.skipField(i))
                        return this;
                    break;
                case 0:
                    return this;
                case 10:
                    BlobEntry blobentry = new BlobEntry();
                    input.readMessage(blobentry);
                    addEntry(blobentry);
                    break;
            }
        }
    }

    /**
     * Follows List.get, so an index out of range, including any index on an empty list, throws
     * IndexOutOfBoundsException.
     */
    public final BlobEntry getEntry(int i) {
        return (BlobEntry) entries.get(i);
    }

    public final BlobEntryList addEntry(BlobEntry blobentry) {
        if (blobentry == null)
            throw new NullPointerException();
        // An empty list is swapped for a new ArrayList before the add, which replaces the
        // immutable starting list.
        if (entries.isEmpty())
            entries = new ArrayList();
        entries.add(blobentry);
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); output.writeMessage(1, (BlobEntry) iterator.next()));
    }

    @Override
    public final int getSerializedSize() {
        int i = 0;
        BlobEntry blobentry;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); i += CodedOutputStreamMicro.computeMessageSize(1, blobentry))
            blobentry = (BlobEntry) iterator.next();
        sizeCache = i;
        return i;
    }

    public final List getEntries() {
        return entries;
    }

    public final int getEntryCount() {
        return entries.size();
    }
}
