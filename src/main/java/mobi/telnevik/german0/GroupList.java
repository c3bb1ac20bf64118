/*
 * Repeated-message container holding Group messages in field 1. mergeFrom reads each tag 10 as a
 * nested Group and appends it. writeTo writes the groups in list order, and getSerializedSize sums
 * their framed sizes into the cache that getCachedSize returns.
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
 * Group messages in the order added or parsed.
 */
public final class GroupList extends MessageMicro {
    private List groups;
    private int sizeCache;

    public GroupList() {
        super();
        // The immutable empty list stands in until the first group is added; getGroups hands out
        // this same list, so it cannot be added to while empty.
        groups = Collections.emptyList();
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
        // i doubles as the stop signal: 0 ends parsing, whether from end of input or a failed
        // skipField, and any other value keeps the loop going.
        int i;
        do {
            i = input.readTag();
            switch (i) {
                default:
                    if (!input.skipField(i))
                        i = 0;
                    break;
                case 0:
                    break;
                case 10:
                    Group group = new Group();
                    input.readMessage(group);
                    if (groups.isEmpty())
                        groups = new ArrayList();
                    groups.add(group);
                    // Sets i to a nonzero value so parsing goes on after a group.
                    i = 1;
                    break;
            }
            if (i == 0) {
                return this;
            }
        } while (true);
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); output.writeMessage(1, (Group) iterator.next()));
    }

    @Override
    public final int getSerializedSize() {
        int i = 0;
        Group group;
        // Each group adds its own serialized size plus the field-1 tag and length prefix counted
        // by computeMessageSize.
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); i += CodedOutputStreamMicro.computeMessageSize(1, group))
            group = (Group) iterator.next();

        sizeCache = i;
        return i;
    }

    public final List getGroups() {
        return groups;
    }

    public final GroupList addGroup(Group group) {
        if (groups.isEmpty())
            groups = new ArrayList();
        groups.add(group);
        return this;
    }
}
