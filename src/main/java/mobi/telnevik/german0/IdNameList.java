/*
 * Repeated-message container holding IdName messages in field 1. mergeFrom reads each tag 10 as a
 * nested IdName and appends it. writeTo and getSerializedSize walk the list in order, and
 * getSerializedSize refreshes the cache that getCachedSize returns. addEntry and parsing use the
 * same lazy switch from the immutable empty list to an ArrayList.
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
 * IdName entries in the order added or parsed.
 */
public final class IdNameList extends MessageMicro {
    private List entries;
    private int sizeCache;

    public IdNameList() {
        super();
        entries = Collections.emptyList();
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
        // The loop ends when i is 0; the default branch zeroes it when skipField returns false,
        // while tag 0 returns at once.
        int i = 0;
        do {
            i = input.readTag();
            switch (i) {
                default:
                    if (!input.skipField(i))
                        i = 0;
                    break;
                case 0:
                    return this;
                case 10:
                    IdName idname = new IdName();
                    input.readMessage(idname);
                    if (entries.isEmpty())
                        entries = new ArrayList();
                    entries.add(idname);
                    // Keeps i nonzero so the loop goes on to the next tag.
                    i = 1;
                    break;
            }
        } while (i != 0);
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); output.writeMessage(1, (IdName) iterator.next()));
    }

    @Override
    public final int getSerializedSize() {
        int i = 0;
        IdName idname;
        // Each entry adds its message size plus the field-1 tag and length prefix.
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); i += CodedOutputStreamMicro.computeMessageSize(1, idname))
            idname = (IdName) iterator.next();

        sizeCache = i;
        return i;
    }

    /**
     * Returns the internal list itself; while it is empty it is the immutable empty list and
     * cannot be added to.
     */
    public final List getEntries() {
        return entries;
    }

    public final IdNameList addEntry(IdName idname) {
        if (entries.isEmpty())
            entries = new ArrayList();
        entries.add(idname);
        return this;
    }
}
