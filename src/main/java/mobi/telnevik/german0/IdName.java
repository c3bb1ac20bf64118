/*
 * Protocol-buffer message with an optional int32 in field 1 and an optional string in field 2.
 * mergeFrom and the setters both set the has-flags. writeTo and getSerializedSize emit only
 * flagged fields, in field order. getSerializedSize stores its total in sizeCache for
 * getCachedSize.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * An id with a name. Only a setter or parsing marks a field present, so a new instance writes
 * nothing.
 */
public final class IdName extends MessageMicro {
    private boolean hasId;
    private int id;
    private boolean hasName;
    private String name;
    private int sizeCache;

    public IdName() {
        super();
        id = 0;
        // These are the values the getters return when a field is absent: 0 and the empty string.
        name = "";
        sizeCache = -1;
    }

    @Override
    public final int getCachedSize() {
        // Cached after first use; getSerializedSize() recomputes it.
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        int i = 0;
        do {
            i = input.readTag();
            switch (i) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited; a later
                // occurrence of either replaces the earlier value.
                case 8:
                    int readId = input.readInt32();
                    hasId = true;
                    id = readId;
                    break;
                case 18:
                    String readName = input.readString();
                    hasName = true;
                    name = readName;
                    break;
                default:
                    // Unknown tags are skipped; a false result from skipField ends parsing.
                    if (!input.skipField(i))
                        return this;
                    break;
            }
        } while (true);
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasId)
            output.writeInt32(1, id);
        if (hasName)
            output.writeString(2, name);
    }

    @Override
    public final int getSerializedSize() {
        int i = 0;
        if (hasId)
            i = 0 + CodedOutputStreamMicro.computeInt32Size(1, id);
        if (hasName)
            i += CodedOutputStreamMicro.computeStringSize(2, name);
        sizeCache = i;
        return i;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final IdName setId(int i) {
        hasId = true;
        id = i;
        return this;
    }

    public final IdName setName(String s) {
        hasName = true;
        name = s;
        return this;
    }


}
