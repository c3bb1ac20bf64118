package mobi.telnevik.german0;

import com.google.a.a.b_2;
import com.google.a.a.c;
import com.google.a.a.f;

import java.io.IOException;

/**
 * Two optional ints. Presence flags, not values, decide what is written, so an explicit 0 is still
 * written.
 */
public final class Point extends f {
    private int x;
    private boolean hasX;

    private int y;
    private boolean hasY;

    private int cachedSize = -1;

    public Point() {
        x = 0;
        y = 0;
    }

    @Override
    public final int a() {
        // Reuses the size from the last b() call; after a setter, call b() to get a current
        // figure.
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
                    setX(input.h());
                    break;
                case 16:
                    setY(input.h());
                    break;
            }
        }
    }

    /**
     * Marks x present, even for 0.
     */
    public final Point setX(int value) {
        hasX = true;
        x = value;
        return this;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasX)
            output.a(1, x);
        if (hasY)
            output.a(2, y);
    }

    @Override
    public final int b() {
        int size = 0;
        if (hasX)
            size += c.b(1, x);
        if (hasY)
            size += c.b(2, y);
        cachedSize = size;
        return size;
    }

    public final Point setY(int value) {
        hasY = true;
        y = value;
        return this;
    }


    /**
     * Resets y to 0 and unmarks it, so it is neither written nor counted.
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
