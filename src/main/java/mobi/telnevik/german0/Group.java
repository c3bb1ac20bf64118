/*
 * Protocol-buffer message with an optional int32 id in field 1 and a repeated int32 in field 2,
 * each value sent as its own tagged varint. Parsing and addValue append to values in order. setId
 * and parsing set hasId, which decides whether the id is written and counted. getSerializedSize
 * fills sizeCache, which getCachedSize then reuses without checking for later changes.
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

public final class Group extends MessageMicro {
    private boolean hasId;
    private int id;
    private List values;
    private int sizeCache;

    public Group() {
        super();
        id = 0;
        values = Collections.emptyList();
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
        // flag ends the loop; it is set on tag 0 or when skipField returns false.
        boolean flag;
        do {
            flag = false;
            int i = input.readTag();
            switch (i) {
                default:
                    if (!input.skipField(i))
                        flag = true;
                    break;
                case 0:
                    flag = true;
                    break;
                case 8:
                    int readId = input.readInt32();
                    hasId = true;
                    id = readId;
                    break;
                // Tag 16 is field 2 as a varint; each occurrence appends one value, so three such
                // tags give a list of three.
                case 16:
                    int j = input.readInt32();
                    if (values.isEmpty())
                        values = new ArrayList();
                    values.add(Integer.valueOf(j));
                    break;
            }
        } while (!flag);

        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasId)
            output.writeInt32(1, id);
        Integer integer;
        // Values are written in list order, each with its own field-2 tag.
        for (Iterator iterator = values.iterator(); iterator.hasNext(); output.writeInt32(2, integer.intValue()))
            integer = (Integer) iterator.next();

    }

    @Override
    public final int getSerializedSize() {
        int i = 0;
        if (hasId)
            i = 0 + CodedOutputStreamMicro.computeInt32Size(1, id);
        Iterator iterator;
        int j;
        int k;
        // Only the varint bytes of each value are summed here; the tag bytes are added next.
        for (iterator = values.iterator(), j = 0; iterator.hasNext(); j += CodedOutputStreamMicro.computeInt32SizeNoTag(((Integer) iterator.next()).intValue())) ;
        // each repeated value adds its varint size plus one tag byte
        k = i + j + values.size() * 1;
        // Example: id 5 with values 1 and 300 gives 2 bytes for the id, 1 + 2 varint bytes and 2
        // tag bytes, so 7.
        sizeCache = k;
        return k;
    }

    public final int getId() {
        return id;
    }

    public final List getValues() {
        return values;
    }

    public final Group setId(int i) {
        hasId = true;
        id = i;
        return this;
    }

    public final Group addValue(int j) {
        if (values.isEmpty())
            values = new ArrayList();
        values.add(Integer.valueOf(j));
        return this;
    }
}
