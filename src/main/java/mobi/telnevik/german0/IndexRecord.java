package mobi.telnevik.german0;

import java.io.IOException;

/**
 * A word with two ints. Each field is written only after its setter or parsing marks it present,
 * so an unset field is left out even though its getter still returns 0 or "".
 */
public final class IndexRecord extends com.google.a.a.f {

    private boolean hasFlag;
    private int flag;
    private boolean hasNumber;
    private int number;
    private boolean hasWord;
    private String word;
    private int sizeCache;

    public IndexRecord() {
        super();
        word = "";
        number = 0;
        flag = 0;
        sizeCache = -1;
    }

    @Override
    public final com.google.a.a.f a(com.google.a.a.b_2 input) {
        int tag;
        do {
            tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setWord(input.f());
                    break;
                case 16:
                    setNumber(input.h());
                    break;
                case 24:
                    setFlag(input.h());
                    break;
                default:
                    // A rejected tag ends parsing. A known tag that appears twice overwrites the
                    // earlier value, so the last one read wins.
                    if (!input.b(tag))
                        tag = 0;
            }
        } while (tag != 0);
        return this;
    }

    public final IndexRecord setNumber(int value) {
        hasNumber = true;
        number = value;
        return this;
    }

    public final IndexRecord setWord(String s) {
        hasWord = true;
        word = s;
        return this;
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        if (hasWord) {
            output.a(1, word);
        }
        if (hasNumber) {
            output.a(2, number);
        }
        if (hasFlag) {
            output.a(3, flag);
        }
    }

    @Override
    public final int a() {
        // Cached after the first call; setters leave it as is, so call b() after changes.
        if (sizeCache < 0)
            b();
        return sizeCache;
    }

    @Override
    public final int b() {
        int size = 0;
        if (hasWord) {
            size += com.google.a.a.c.b(1, word);
        }
        if (hasNumber) {
            size += com.google.a.a.c.b(2, number);
        }
        if (hasFlag) {
            size += com.google.a.a.c.b(3, flag);
        }
        sizeCache = size;
        return size;
    }

    public final IndexRecord setFlag(int value) {
        hasFlag = true;
        flag = value;
        return this;
    }


    public final String getWord() {
        return word;
    }

    public final int getNumber() {
        return number;
    }

    public final int getFlag() {
        return flag;
    }
}
