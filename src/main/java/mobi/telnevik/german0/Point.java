/*
 * Micro protocol-buffer message with two optional int32 fields, x as field 1 and y as field 2. The
 * setters and mergeFrom set has-flags, while the clear methods reset both value and flag. writeTo
 * and getSerializedSize emit or count only flagged fields, so a cleared or never-set coordinate is
 * left out of the encoding.
 */
package mobi.telnevik.german0;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class Point extends MessageMicro {
    private int x;
    private boolean hasX;

    private int y;
    private boolean hasY;

    private int cachedSize = -1;

    public Point() {
        // The zero defaults are not present until set, and getX() returns 0 both for an absent
        // value and for an explicit zero, so hasX() is what tells them apart.
        x = 0;
        y = 0;
    }

    @Override
    public final int getCachedSize() {
        // Reuses the size from the last getSerializedSize() call; after a setter, call
        // getSerializedSize() to get a current figure.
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
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tag 16 is field 2 (2 <<
                // 3 | 0).
                case 8:
                    // A repeated field 1 simply overwrites x, so the last value on the wire wins.
                    setX(input.readInt32());
                    break;
                case 16:
                    setY(input.readInt32());
                    break;
            }
        }
    }

    public final Point setX(int value) {
        hasX = true;
        x = value;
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
    public final int getSerializedSize() {
        int size = 0;
        if (hasX)
            size += CodedOutputStreamMicro.computeInt32Size(1, x);
        if (hasY)
            size += CodedOutputStreamMicro.computeInt32Size(2, y);
        cachedSize = size;
        return size;
    }

    public final Point setY(int value) {
        hasY = true;
        y = value;
        return this;
    }


    /**
     * Clearing resets y to 0 and drops field 2 from both writeTo and getSerializedSize.
     */
    public final Point clearY() {
        hasY = false;
        y = 0;
        return this;
    }

    public final int getX() { return x; }
    public final boolean hasX() { return hasX; }
    public final Point clearX() {
        hasX = false;
        x = 0;
        return this;
    }

    public final int getY() { return y; }
    public final boolean hasY() { return hasY; }
}
