package mobi.telnevik.german0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * TextPair entries, written back in the order they were added or parsed.
 */
public final class TextPairList extends com.google.a.a.f {

    private List entries;

    private int sizeCache;

    public TextPairList() {
        super();
        // The shared empty list cannot be added to, so addEntry swaps in an ArrayList on the first
        // add.
        entries = Collections.emptyList();
        sizeCache = -1;
    }

    @Override
    public final com.google.a.a.f a(com.google.a.a.b_2 input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    TextPair textPair = new TextPair();
                    input.a(textPair);
                    addEntry(textPair);
                    break;
                default:
                    // A rejected tag ends parsing and keeps the entries read so far.
                    if (!input.b(tag))
                        return this;
            }
        }
    }

    public final TextPairList addEntry(TextPair textPair) {
        // Nulls are refused here so that writing and sizing never meet one.
        if (null == textPair)
            throw new NullPointerException();
        if (true == entries.isEmpty())
            entries = new ArrayList();
        entries.add(textPair);
        return this;
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        TextPair textPair;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); output.a(1, textPair)) {
            textPair = (TextPair) iterator.next();
        }

    }

    @Override
    public final int a() {
        if (sizeCache < 0)
            b();
        return sizeCache;
    }

    @Override
    public final int b() {
        int size = 0;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); size += com.google.a.a.c.b(1, (TextPair) iterator.next()))
            ;
        sizeCache = size;
        return size;
    }

    /**
     * Returns the live list, which stays immutable until the first entry.
     */
    public final List getEntries() {
        return entries;
    }
}
