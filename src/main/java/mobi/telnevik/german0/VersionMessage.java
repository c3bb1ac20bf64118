/*
 * Micro protocol-buffer message with an optional int32 level as field 1 and an optional bool as
 * field 2. It is parsed with parseFrom or mergeFrom and encoded by writeTo. Only fields that
 * setLevel or parsing marked present are written or counted.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class VersionMessage extends MessageMicro {
    private int level;
    private boolean hasLevel;

    private boolean flag;
    private boolean hasFlag;

    private int cachedSize = -1;

    public VersionMessage() {
        // level defaults to 1, so getLevel() returns 1 for a message without field 1, e.g. one
        // parsed from an empty array.
        level = 1;
        flag = false;
    }

    public static VersionMessage parseFrom(byte[] data) { return (VersionMessage) new VersionMessage().mergeFrom(data); }

    @Override
    public final int getCachedSize() {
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
                // Tag 8 is field 1 as a varint (1 << 3), and tag 16 is the bool field 2; that flag
                // has no setter or getter here, so it is only carried from parsing to writing.
                case 8:
                    setLevel(input.readInt32());
                    break;
                case 16:
                    flag = input.readBool();
                    hasFlag = true;
                    break;
            }
        }
    }

    public final VersionMessage setLevel(int value) {
        hasLevel = true;
        level = value;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasLevel)
            output.writeInt32(1, level);
        if (hasFlag)
            output.writeBool(2, flag);
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (hasLevel)
            size += CodedOutputStreamMicro.computeInt32Size(1, level);
        // The bool costs two bytes: one for tag 16 and one for the value.
        if (hasFlag)
            size += CodedOutputStreamMicro.computeBoolSize(2, flag);
        cachedSize = size;
        return size;
    }

    public final int getLevel() { return level; }
}
