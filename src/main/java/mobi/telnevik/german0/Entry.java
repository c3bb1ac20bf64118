package mobi.telnevik.german0;

import com.google.a.a.a_2;
import com.google.a.a.b_2;
import com.google.a.a.c;
import com.google.a.a.f;

import java.io.IOException;

/**
 * A name plus optional Point details; each is written only if it was set.
 */
public final class Entry extends f {
    private a_2 name;
    /**
     * Presence flags, not values, decide what gets written and sized.
     */
    private boolean hasName;
    private Point details;
    private boolean hasDetails;

    private int cachedSize = -1;

    public Entry() {
        name = a_2.a;
        details = null;
    }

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
                case 10:
                    name = input.g();
                    hasName = true;
                    break;
                case 18:
                    // A fresh Point per occurrence; a later occurrence replaces the earlier one.
                    Point details = new Point();
                    input.a(details);
                    setDetails(details);
                    break;
            }
        }
    }

    public final Entry setDetails(Point details) {
        // Null is rejected so a set presence flag never pairs with a null Point.
        if (details == null) throw new NullPointerException();
        hasDetails = true;
        this.details = details;
        return this;
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasName)
            output.a(1, name);
        if (hasDetails)
            output.a(2, details);
    }

    @Override
    public final int b() {
        int size = 0;
        if (hasName)
            size += c.b(1, name);
        if (hasDetails)
            size += c.b(2, details);
        cachedSize = size;
        return size;
    }

    public final a_2 getName() { return name; }
    public final Entry setName(a_2 name) {
        hasName = true;
        this.name = name;
        return this;
    }

    public final boolean hasDetails() { return hasDetails; }
    public final Point getDetails() { return details; }
}
