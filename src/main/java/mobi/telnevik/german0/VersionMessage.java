package mobi.telnevik.german0;

import com.google.a.a.b_2;
import com.google.a.a.c;
import com.google.a.a.f;

import java.io.IOException;

/**
 * Holds a level and a flag, each written only when set.
 */
public final class VersionMessage extends f {
    private int level;
    private boolean hasLevel;

    private boolean flag;
    private boolean hasFlag;

    private int cachedSize = -1;

    public VersionMessage() {
        // Level defaults to 1, so getLevel() returns 1 when absent, yet nothing is written for it
        // unless setLevel() ran.
        level = 1;
        flag = false;
    }

    public static VersionMessage parseFrom(byte[] data) { return (VersionMessage) new VersionMessage().mergeFrom(data); }

    @Override
    public final int a() {
        if (cachedSize < 0)
            b();
        return cachedSize;
    }

    @Override
    public final f a(b_2 input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                default:
                    if (!input.b(tag))
                        return this;
                    break;
                case 0:
                    return this;
                case 8:
                    // Goes through setLevel so the presence flag is set as on any other path.
                    setLevel(input.h());
                    break;
                case 16:
                    flag = input.e();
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
    public final void a(c output) throws IOException {
        if (hasLevel)
            output.a(1, level);
        if (hasFlag)
            output.a(2, flag);
    }

    @Override
    public final int b() {
        int size = 0;
        if (hasLevel)
            size += c.b(1, level);
        if (hasFlag)
            size += c.d(2);
        cachedSize = size;
        return size;
    }

    public final int getLevel() { return level; }
}
