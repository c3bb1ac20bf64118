/*
 * A protobuf-micro message with a single repeated string field, field 1, holding style sheet
 * names. add appends, and mergeFrom calls add for each parsed name, so parsing into a non-empty
 * list extends it rather than replacing it. writeTo emits the names in list order.
 * getSerializedSize sums their encoded sizes and stores the total for getCachedSize.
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
 * Names of the style sheets that an article page links, in the order added.
 */
public final class StyleSheetList extends MessageMicro {
    private List styleSheets;
    /**
     * -1 until measured. add does not reset it, so a size cached before an add is too small until
     * getSerializedSize runs again.
     */
    private int sizeCache;

    public StyleSheetList() {
        super();
        // Immutable; add puts an ArrayList in its place before the first add.
        styleSheets = Collections.emptyList();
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
                    // Unknown fields are skipped and dropped. A field that cannot be skipped ends
                    // the parse with the names read so far.
                    if (!input.skipField(tag))
                        return this;
                    break;
                case 0:
                    return this;
                // 10 is 1 << 3 | 2, a length-delimited string.
                case 10:
                    add(input.readString());
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Iterator iterator = styleSheets.iterator(); iterator.hasNext(); output.writeString(1, (String) iterator.next()));
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        // An empty list measures 0, which matches writeTo writing nothing for it.
        for (Iterator iterator = styleSheets.iterator(); iterator.hasNext(); size += CodedOutputStreamMicro.computeStringSize(1, (String) iterator.next()));
        sizeCache = size;
        return size;
    }

    public final StyleSheetList add(String s) {
        // Null is refused here, so writeTo and getSerializedSize never meet a null name.
        if (s == null)
            throw new NullPointerException();
        if (styleSheets.isEmpty())
            styleSheets = new ArrayList();
        styleSheets.add(s);
        return this;
    }

    /**
     * Valid indexes run from 0 to getCount() - 1.
     */
    public final String get(int i) {
        return (String) styleSheets.get(i);
    }

    public final int getCount() {
        return styleSheets.size();
    }
}
