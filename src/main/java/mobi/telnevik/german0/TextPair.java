package mobi.telnevik.german0;

import java.io.IOException;

/**
 * A word with its definition. A field is written and sized only after a setter or parsing marks it
 * present, even though getWord returns "" when unset.
 */
public final class TextPair extends com.google.a.a.f {

    private boolean hasDefinition;
    private String definition;
    private boolean hasWord;
    private String word;
    private int sizeCache;

    public TextPair() {
        super();
        word = "";
        definition = "";
        // -1 means no size has been computed yet.
        sizeCache = -1;
    }

    public final TextPair setDefinition(String s) {
        hasDefinition = true;
        definition = s;
        return this;
    }

    public final String getWord() {
        return word;
    }

    @Override
    public final com.google.a.a.f a(com.google.a.a.b_2 input) {
        int tag;
        do {
            tag = input.a();
            switch (tag) {
                case 0:
                    // tag 0 marks the end of the input
                    return this;
                case 10:
                    setWord(input.f());
                    break;
                case 18:
                    setDefinition(input.f());
                    break;
                default:
                    // A false result from input.b stops parsing the same way tag 0 does.
                    if (!input.b(tag))
                        tag = 0;
            }
        } while (tag != 0);
        return this;
    }

    public final TextPair setWord(String s) {
        hasWord = true;
        word = s;
        return this;
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        if (hasWord)
            output.a(1, word);
        if (hasDefinition)
            output.a(2, definition);
    }

    @Override
    public final int a() {
        // Computed once; setters never clear it, so call b() after changing a field.
        if (sizeCache < 0)
            b();
        return sizeCache;
    }

    @Override
    public final int b() {
        int size = 0;
        if (hasWord)
            size += com.google.a.a.c.b(1, word);
        if (hasDefinition)
            size += com.google.a.a.c.b(2, definition);
        sizeCache = size;
        return size;
    }
}
