package mobi.telnevik.german0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Words in the order added or parsed: the headwords to look up, or spelling suggestions.
 */
public final class WordList extends com.google.a.a.f {
    private List words;
    private int sizeCache;

    public WordList() {
        super();
        // Immutable; addWord puts an ArrayList in its place before the first add.
        words = Collections.emptyList();
        sizeCache = -1;
    }

    public static WordList parseFrom(byte[] data) {
        return (WordList) new WordList().mergeFrom(data);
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
                    addWord(input.f());
                    break;
            }
        }
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        for (Iterator iterator = words.iterator(); iterator.hasNext(); output.a(1, (String) iterator.next()));
    }

    @Override
    public final int b() {
        int size = 0;
        for (Iterator iterator = words.iterator(); iterator.hasNext(); size += com.google.a.a.c.b(1, (String) iterator.next()));
        sizeCache = size;
        return size;
    }

    public final WordList addWord(String s) {
        if (s == null)
            throw new NullPointerException();
        if (words.isEmpty())
            words = new ArrayList();
        words.add(s);
        return this;
    }

    public final String getWord(int i) {
        return (String) words.get(i);
    }

    public final int getWordCount() {
        return words.size();
    }

    /**
     * Live list, immutable while empty.
     */
    public final List getWordList() {
        return words;
    }
}
