package mobi.telnevik.german0;

import java.io.IOException;

/**
 * Two ints, x and y. Each is written only once it has been set, so a getter returning 0 does not
 * mean the field will be written.
 */
public final class IntPair2 extends com.google.a.a.f {
    private boolean hasY;
    private int y;
    private boolean hasX;
    private int x;
    private int sizeCache;

    public IntPair2() {
        super();
        x = 0;
        y = 0;
        sizeCache = -1;
    }

    @Override
    public final com.google.a.a.f a(com.google.a.a.b_2 input) {
        int i;
        do {
            i = input.a();
            switch (i) {
                default:
                    // A rejected tag becomes 0. Tag 0 reaches the same check below and returns.
                    if (!input.b(i))
                        i = 0;
                    break;
                case 0:
                    break;
                case 8:
                    setX(input.h());
                    // Set to 1 so the check below keeps reading. A repeated x overwrites the
                    // earlier one.
                    i = 1;
                    break;
                case 16:
                    setY(input.h());
                    i = 1;
                    break;
            }
            if (i == 0) {
                return this;
            }
        } while (true);
    }

    public final IntPair2 setX(int i) {
        hasX = true;
        x = i;
        return this;
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        if (hasX)
            output.a(1, x);
        if (hasY)
            output.a(2, y);
    }

    @Override
    public final int a() {
        // Cached; setX and setY leave it stale until b() is called.
        if (sizeCache < 0)
            b();
        return sizeCache;
    }

    @Override
    public final int b() {
        int i = 0;
        if (hasX)
            i = 0 + com.google.a.a.c.b(1, x);
        if (hasY)
            i += com.google.a.a.c.b(2, y);
        sizeCache = i;
        return i;
    }

    public final IntPair2 setY(int i) {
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
