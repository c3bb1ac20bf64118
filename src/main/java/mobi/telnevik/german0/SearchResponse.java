/*
 * Holds search results as a protobuf-micro message. Field 1 is a repeated string, one headword per
 * entry in found order. Field 2 is a bool, written only once setCancelled has run. mergeFrom
 * appends matches and keeps the last cancelled value read. writeTo and getSerializedSize walk the
 * same fields, so the cached size fits the written bytes.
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
 * The headwords a search found, in order, and whether the search was cancelled.
 */
public final class SearchResponse extends MessageMicro {
    private List matches;
    /**
     * Tells an explicit false apart from an unset field. isCancelled returns false in both cases.
     */
    private boolean hasCancelled;
    private boolean cancelled;
    /**
     * -1 until measured. addMatch and setCancelled leave it untouched.
     */
    private int sizeCache;

    public SearchResponse() {
        super();
        // Immutable; addMatch puts an ArrayList in its place before the first add.
        matches = Collections.emptyList();
        cancelled = false;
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
                // 10 is 1 << 3 | 2. Each entry appends one match, so the parsed order is the order
                // on the wire.
                case 10:
                    addMatch(input.readString());
                    break;
                // 16 is 2 << 3 | 0, a varint read as a bool.
                case 16:
                    setCancelled(input.readBool());
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Iterator iterator = matches.iterator(); iterator.hasNext(); output.writeString(1, (String) iterator.next()));
        if (hasCancelled)
            output.writeBool(2, cancelled);
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        for (Iterator iterator = matches.iterator(); iterator.hasNext(); size += CodedOutputStreamMicro.computeStringSize(1, (String) iterator.next()));
        if (hasCancelled)
            size += CodedOutputStreamMicro.computeBoolSize(2, cancelled);
        sizeCache = size;
        return size;
    }

    public final SearchResponse addMatch(String s) {
        if (s == null)
            throw new NullPointerException();
        // The shared empty list is replaced on the first add. Nothing removes matches, so this
        // runs at most once.
        if (matches.isEmpty())
            matches = new ArrayList();
        matches.add(s);
        return this;
    }

    /**
     * Valid indexes run from 0 to getMatchCount() - 1.
     */
    public final String getMatch(int i) {
        return (String) matches.get(i);
    }

    public final int getMatchCount() {
        return matches.size();
    }

    public final SearchResponse setCancelled(boolean value) {
        hasCancelled = true;
        cancelled = value;
        return this;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
