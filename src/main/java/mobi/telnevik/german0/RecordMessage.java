package mobi.telnevik.german0;

import com.google.a.a.a_2;
import com.google.a.a.b_2;
import com.google.a.a.c;
import com.google.a.a.f;

import java.io.IOException;

/**
 * Nine optional fields, each with a presence flag; only flagged fields are written and counted in
 * the size.
 */
public final class RecordMessage extends f {
    private String text;
    private boolean hasText;

    private a_2 key;
    private boolean hasKey;

    private int count;
    private boolean hasCount;

    private int limit;
    private boolean hasLimit;

    private int offset;
    private boolean hasOffset;

    private a_2 extra;
    private boolean hasExtra;

    private boolean flag;
    private boolean hasFlag;

    private int start;
    private boolean hasStart;

    private int end;
    private boolean hasEnd;

    private int cachedSize = -1;

    /**
     * These defaults are what the getters return for absent fields, so 0 or an empty string cannot
     * be told apart from a missing value. Only the key exposes its presence flag.
     */
    public RecordMessage() {
        text = "";
        key = a_2.a;
        count = 0;
        limit = 0;
        offset = 0;
        extra = a_2.a;
        flag = false;
        start = 0;
        end = 0;
    }

    /**
     * Computes the size once; later calls reuse it until b() runs again.
     */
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
            // Tag 0 or a false result from input.b ends the loop; any other unlisted tag goes to
            // input.b and reading continues.
            switch (tag) {
                default:
                    if (!input.b(tag))
                        return this;
                    break;
                case 0:
                    return this;
                case 10:
                    text = input.f();
                    hasText = true;
                    break;
                case 18:
                    key = input.g();
                    hasKey = true;
                    break;
                case 24:
                    count = input.h();
                    hasCount = true;
                    break;
                case 32:
                    limit = input.h();
                    hasLimit = true;
                    break;
                case 40:
                    offset = input.d();
                    hasOffset = true;
                    break;
                case 50:
                    extra = input.g();
                    hasExtra = true;
                    break;
                case 56:
                    flag = input.e();
                    hasFlag = true;
                    break;
                case 64:
                    start = input.h();
                    hasStart = true;
                    break;
                case 72:
                    end = input.h();
                    hasEnd = true;
                    break;
            }
        }
    }

    @Override
    public final void a(c output) throws IOException {
        if (hasText)
            output.a(1, text);
        if (hasKey)
            output.a(2, key);
        if (hasCount)
            output.a(3, count);
        if (hasLimit)
            output.a(4, limit);
        if (hasOffset)
            output.a(5, offset);
        if (hasExtra)
            output.a(6, extra);
        if (hasFlag)
            output.a(7, flag);
        if (hasStart)
            output.a(8, start);
        if (hasEnd)
            output.a(9, end);
    }

    /**
     * Must test the same flags as a(c output), or the cached size will disagree with what is
     * written.
     */
    @Override
    public final int b() {
        int size = 0;
        if (hasText)
            size += c.b(1, text);
        if (hasKey)
            size += c.b(2, key);
        if (hasCount)
            size += c.b(3, count);
        if (hasLimit)
            size += c.b(4, limit);
        if (hasOffset)
            size += c.b(5, offset);
        if (hasExtra)
            size += c.b(6, extra);
        if (hasFlag)
            size += c.d(7);
        if (hasStart)
            size += c.b(8, start);
        if (hasEnd)
            size += c.b(9, end);
        cachedSize = size;
        return size;
    }

    public final String getText() { return text; }

    public final a_2 getKey() { return key; }
    public final boolean hasKey() { return hasKey; }

    public final int getCount() { return count; }

    public final int getLimit() { return limit; }

    public final int getOffset() { return offset; }

    public final int getStart() { return start; }
    public final int getEnd() { return end; }

    public final RecordMessage setText(String value) { hasText = true; text = value; return this; }
    public final RecordMessage setCount(int value) { hasCount = true; count = value; return this; }
    public final RecordMessage setLimit(int value) { hasLimit = true; limit = value; return this; }
    public final RecordMessage setOffset(int value) { hasOffset = true; offset = value; return this; }
    public final RecordMessage setStart(int value) { hasStart = true; start = value; return this; }
    public final RecordMessage setEnd(int value) { hasEnd = true; end = value; return this; }
}
