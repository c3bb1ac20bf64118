/*
 * Encodes two ints as a protobuf-micro message, with x in field 1 and y in field 2, each as a
 * varint. mergeFrom reads tags until the input ends or a field cannot be skipped. Only setters
 * mark a field present. getSerializedSize measures exactly what writeTo emits and stores the
 * result, and getCachedSize returns that stored value.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Two ints, x and y. Each is written only once it has been set, so a getter returning 0 does not
 * mean the field will be written.
 */
public final class RecentLanguagePair extends MessageMicro {
    private boolean hasY;
    private int y;
    private boolean hasX;
    private int x;
    /**
     * Starts at -1 for "not measured", which makes the first getCachedSize call compute the size.
     */
    private int sizeCache;

    public RecentLanguagePair() {
        super();
        x = 0;
        y = 0;
        sizeCache = -1;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro input) {
        int i;
        do {
            i = input.readTag();
            switch (i) {
                default:
                    // A rejected tag becomes 0. Tag 0 reaches the same check below and returns.
                    if (!input.skipField(i))
                        i = 0;
                    break;
                case 0:
                    break;
                // 8 is field 1 with wire type 0 (varint): 1 << 3 | 0.
                case 8:
                    setX(input.readInt32());
                    // Set to 1 so the check below keeps reading. A repeated x overwrites the
                    // earlier one.
                    i = 1;
                    break;
                // 16 is field 2 with wire type 0: 2 << 3 | 0.
                case 16:
                    setY(input.readInt32());
                    i = 1;
                    break;
            }
            if (i == 0) {
                return this;
            }
        } while (true);
    }

    public final RecentLanguagePair setX(int i) {
        hasX = true;
        x = i;
        return this;
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasX)
            output.writeInt32(1, x);
        if (hasY)
            output.writeInt32(2, y);
    }

    @Override
    public final int getCachedSize() {
        // Cached; setX and setY leave it stale until getSerializedSize() is called.
        if (sizeCache < 0)
            getSerializedSize();
        return sizeCache;
    }

    @Override
    public final int getSerializedSize() {
        // Mirrors writeTo field by field. A field added to one must also go into the other, or the
        // measured size will not match the bytes written. An unset pair measures 0.
        int i = 0;
        if (hasX)
            i = 0 + CodedOutputStreamMicro.computeInt32Size(1, x);
        if (hasY)
            i += CodedOutputStreamMicro.computeInt32Size(2, y);
        sizeCache = i;
        return i;
    }

    public final RecentLanguagePair setY(int i) {
        hasY = true;
        y = i;
        return this;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
