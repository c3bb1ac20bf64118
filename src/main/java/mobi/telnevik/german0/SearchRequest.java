package mobi.telnevik.german0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A headword search: the word typed so far, the dictionaries to search and the most matches wanted.
 */
public final class SearchRequest extends com.google.a.a.f {
    private boolean hasWord;
    private String word;
    private List dictionaries;
    private boolean hasMaxMatches;
    private int maxMatches;
    private int sizeCache;

    public SearchRequest() {
        super();
        word = "";
        // Immutable; addDictionary puts an ArrayList in its place before the first add.
        dictionaries = Collections.emptyList();
        maxMatches = 0;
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
                    setWord(input.f());
                    break;
                case 18:
                    addDictionary(input.g());
                    break;
                case 24:
                    setMaxMatches(input.h());
                    break;
            }
        }
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        if (hasWord)
            output.a(1, word);
        for (Iterator iterator = dictionaries.iterator(); iterator.hasNext(); output.a(2, (com.google.a.a.a_2) iterator.next()));
        if (hasMaxMatches)
            output.a(3, maxMatches);
    }

    @Override
    public final int b() {
        int size = 0;
        if (hasWord)
            size += com.google.a.a.c.b(1, word);
        for (Iterator iterator = dictionaries.iterator(); iterator.hasNext(); size += com.google.a.a.c.b(2, (com.google.a.a.a_2) iterator.next()));
        if (hasMaxMatches)
            size += com.google.a.a.c.b(3, maxMatches);
        sizeCache = size;
        return size;
    }

    public final SearchRequest setWord(String s) {
        hasWord = true;
        word = s;
        return this;
    }

    public final String getWord() {
        return word;
    }

    public final SearchRequest addDictionary(com.google.a.a.a_2 id) {
        if (id == null)
            throw new NullPointerException();
        if (dictionaries.isEmpty())
            dictionaries = new ArrayList();
        dictionaries.add(id);
        return this;
    }

    public final com.google.a.a.a_2 getDictionary(int i) {
        return (com.google.a.a.a_2) dictionaries.get(i);
    }

    public final int getDictionaryCount() {
        return dictionaries.size();
    }

    public final SearchRequest setMaxMatches(int value) {
        hasMaxMatches = true;
        maxMatches = value;
        return this;
    }

    public final int getMaxMatches() {
        return maxMatches;
    }
}
