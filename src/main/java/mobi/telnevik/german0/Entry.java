/*
 * Micro protocol-buffer message with two optional fields: field 1, a byte string held as name, and
 * field 2, a nested Point held as details. Each field has a has-flag that its setter or mergeFrom
 * sets. writeTo and getSerializedSize emit or count only flagged fields, so a field that was never
 * set is left out of the encoding.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class Entry extends MessageMicro {
    private ByteStringMicro name;
    private boolean hasName;
    private Point details;
    private boolean hasDetails;

    private int cachedSize = -1;

    public Entry() {
        // The defaults are an empty byte string and no details, and neither counts as present
        // until a setter or a parsed field sets its flag.
        name = ByteStringMicro.EMPTY;
        details = null;
    }

    @Override
    public final int getCachedSize() {
        // A cachedSize of -1 means the size was never computed; the setters do not reset it, so
        // the value stays stale until getSerializedSize() runs again.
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
                    // Unknown tags are skipped; a false return from skipField, as for an end-group
                    // tag, ends this message.
                    if (!input.skipField(tag))
                        return this;
                    break;
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited byte string;
                // a repeated field 1 overwrites the earlier name.
                case 10:
                    name = input.readBytes();
                    hasName = true;
                    break;
                // Tag 18 is field 2, length-delimited (2 << 3 | 2); each occurrence parses into a
                // fresh Point that replaces any earlier details instead of merging into it.
                case 18:
                    Point details = new Point();
                    input.readMessage(details);
                    setDetails(details);
                    break;
            }
        }
    }

    public final Entry setDetails(Point details) {
        // Null is rejected before the flag is touched, so a failed call leaves the message
        // unchanged.
        if (details == null) throw new NullPointerException();
        hasDetails = true;
        this.details = details;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasName)
            output.writeBytes(1, name);
        if (hasDetails)
            output.writeMessage(2, details);
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        // This must test the same flags as writeTo so the size matches the bytes written; a name
        // of n bytes (n < 128) adds 1 tag byte, 1 length byte and n, e.g. 5 for a three-byte name.
        if (hasName)
            size += CodedOutputStreamMicro.computeBytesSize(1, name);
        if (hasDetails)
            size += CodedOutputStreamMicro.computeMessageSize(2, details);
        cachedSize = size;
        return size;
    }

    public final ByteStringMicro getName() { return name; }
    public final Entry setName(ByteStringMicro name) {
        hasName = true;
        this.name = name;
        return this;
    }

    public final boolean hasDetails() { return hasDetails; }
    public final Point getDetails() { return details; }
}
