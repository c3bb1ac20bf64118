package mobi.telnevik.german0;

import java.io.IOException;

/**
 * An id with a name. Only a setter or parsing marks a field present, so a new instance writes
 * nothing.
 */
public final class IdName extends com.google.a.a.f {
    private boolean hasId;
    private int id;
    private boolean hasName;
    private String name;
    private int sizeCache;

    public IdName() {
        super();
        id = 0;
        name = "";
        sizeCache = -1;
    }

    @Override
    public final int a() {
        // Cached after first use; b() recomputes it.
        if (sizeCache < 0)
            b();
        return sizeCache;
    }

    @Override
    public final com.google.a.a.f a(com.google.a.a.b_2 input) {
        int i = 0;
        do {
            i = input.a();
            switch (i) {
                case 0:
                    return this;
                case 8:
                    int readId = input.h();
                    hasId = true;
                    id = readId;
                    break;
                case 18:
                    String readName = input.f();
                    hasName = true;
                    name = readName;
                    break;
                default:
                    // A rejected tag ends parsing with whatever was read so far.
                    if (!input.b(i))
                        return this;
                    break;
            }
        } while (true);
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        if (hasId)
            output.a(1, id);
        if (hasName)
            output.a(2, name);
    }

    @Override
    public final int b() {
        int i = 0;
        if (hasId)
            i = 0 + com.google.a.a.c.b(1, id);
        if (hasName)
            i += com.google.a.a.c.b(2, name);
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
