package mobi.telnevik.german0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The headwords a search found, in order, and whether the search was cancelled.
 */
public final class SearchResponse extends com.google.a.a.f {
    private List matches;
    private boolean hasCancelled;
    private boolean cancelled;
    private int sizeCache;

    public SearchResponse() {
        super();
        // Immutable; addMatch puts an ArrayList in its place before the first add.
        matches = Collections.emptyList();
        cancelled = false;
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
                    addMatch(input.f());
                    break;
                case 16:
                    setCancelled(input.e());
                    break;
            }
        }
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        for (Iterator iterator = matches.iterator(); iterator.hasNext(); output.a(1, (String) iterator.next()));
        if (hasCancelled)
            output.a(2, cancelled);
    }

    @Override
    public final int b() {
        int size = 0;
        for (Iterator iterator = matches.iterator(); iterator.hasNext(); size += com.google.a.a.c.b(1, (String) iterator.next()));
        if (hasCancelled)
            size += com.google.a.a.c.d(2);
        sizeCache = size;
        return size;
    }

    public final SearchResponse addMatch(String s) {
        if (s == null)
            throw new NullPointerException();
        if (matches.isEmpty())
            matches = new ArrayList();
        matches.add(s);
        return this;
    }

    public final String getMatch(int i) {
        return (String) matches.get(i);
    }

    public final int getMatchCount() {
        return matches.size();
    }

    public final SearchResponse setCancelled(boolean value) {
        hasCancelled = true;
        cancelled = value;
        return this;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
