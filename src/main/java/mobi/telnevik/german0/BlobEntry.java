/*
 * Protocol-buffer message with an optional bytes key in field 1 and an optional nested
 * RecordMessage in field 2. Parsing, the setters and writing share the has-flags. A field is
 * written and counted in the size only once its flag is set, so a fresh instance serializes to
 * zero bytes. getSerializedSize stores its result in sizeCache, which getCachedSize reuses.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class BlobEntry extends MessageMicro {
    private boolean hasKey;
    private ByteStringMicro key;
    private boolean hasValue;
    private RecordMessage value;
    /**
     * -1 means no size has been computed yet; the setters leave it unchanged, so a cached size can
     * be stale after a change.
     */
    private int sizeCache;

    public BlobEntry() {
        super();
        key = ByteStringMicro.EMPTY;
        // getValue returns null until a value is set or parsed.
        value = null;
        sizeCache = -1;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        // The loop reads tags until readTag gives 0 at end of input or skipField returns false,
        // then returns this.
        int i;
        boolean flag = false;
        do {
            if (true == flag)
                return this;
            else {
                i = input.readTag();
                switch (i){
                    default:
                        if (!input.skipField(i))
                            flag = true;
                        break;
                    case 0:
                        flag = true;
                        break;
                    // Tag 10 is field 1 with the length-delimited wire type; a repeated key
                    // overwrites the earlier one.
                    case 10:
                        ByteStringMicro bytes = input.readBytes();
                        hasKey = true;
                        key = bytes;
                        break;
                    case 18:
                        RecordMessage recordmessage = new RecordMessage();
                        input.readMessage(recordmessage);
                        hasValue = true;
                        value = recordmessage;
                        break;
                }
            }
        } while (true);
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasKey)
            output.writeBytes(1, key);
        if (hasValue)
            output.writeMessage(2, value);
    }

    @Override
    public final int getCachedSize() {
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    @Override
    public final int getSerializedSize() {
        int i = 0;
        if (hasKey)
            i = 0 + CodedOutputStreamMicro.computeBytesSize(1, key);
        if (hasValue)
            i += CodedOutputStreamMicro.computeMessageSize(2, value);
        sizeCache = i;
        return i;
    }

    public final ByteStringMicro getKey() {
        return key;
    }

    public final RecordMessage getValue() {
        return value;
    }

    public final BlobEntry setKey(ByteStringMicro bytes) {
        hasKey = true;
        key = bytes;
        return this;
    }

    public final BlobEntry setValue(RecordMessage recordmessage) {
        hasValue = true;
        value = recordmessage;
        return this;
    }
}
