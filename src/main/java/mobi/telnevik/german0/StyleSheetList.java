package mobi.telnevik.german0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Names of the style sheets that an article page links, in the order added.
 */
public final class StyleSheetList extends com.google.a.a.f {
    private List styleSheets;
    private int sizeCache;

    public StyleSheetList() {
        super();
        // Immutable; add puts an ArrayList in its place before the first add.
        styleSheets = Collections.emptyList();
        sizeCache = -1;
    }

    @Override
    public final int a() {
        if (sizeCache < 0)
            b();
        return sizeCache;
    }

    @Override
    public final com.google.a.a.f a(com.google.a.a.b_2 input) {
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
                    add(input.f());
                    break;
            }
        }
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        for (Iterator iterator = styleSheets.iterator(); iterator.hasNext(); output.a(1, (String) iterator.next()));
    }

    @Override
    public final int b() {
        int size = 0;
        for (Iterator iterator = styleSheets.iterator(); iterator.hasNext(); size += com.google.a.a.c.b(1, (String) iterator.next()));
        sizeCache = size;
        return size;
    }

    public final StyleSheetList add(String s) {
        if (s == null)
            throw new NullPointerException();
        if (styleSheets.isEmpty())
            styleSheets = new ArrayList();
        styleSheets.add(s);
        return this;
    }

    public final String get(int i) {
        return (String) styleSheets.get(i);
    }

    public final int getCount() {
        return styleSheets.size();
    }
}
