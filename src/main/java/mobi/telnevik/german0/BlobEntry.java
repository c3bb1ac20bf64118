package mobi.telnevik.german0;

import java.io.IOException;

/**
 * Pairs a key with a RecordMessage. Either part may be absent.
 */
public final class BlobEntry extends com.google.a.a.f {
    private boolean hasKey;
    private com.google.a.a.a_2 key;
    private boolean hasValue;
    private RecordMessage value;
    private int sizeCache;

    public BlobEntry() {
        super();
        key = com.google.a.a.a_2.a;
        // getValue returns null until a value is set or parsed.
        value = null;
        sizeCache = -1;
    }

    @Override
    public final com.google.a.a.f a(com.google.a.a.b_2 input) {
        int i;
        // Set by tag 0 or by a rejected tag. The loop then returns at the top of its next pass.
        boolean flag = false;
        do {
            if (true == flag)
                return this;
            else {
                i = input.a();
                switch (i){
                    default:
                        if (!input.b(i))
                            flag = true;
                        break;
                    case 0:
                        flag = true;
                        break;
                    case 10:
                        com.google.a.a.a_2 bytes = input.g();
                        hasKey = true;
                        key = bytes;
                        break;
                    // Each occurrence replaces any earlier value with a fresh message; values are
                    // not merged.
                    case 18:
                        RecordMessage recordmessage = new RecordMessage();
                        input.a(recordmessage);
                        hasValue = true;
                        value = recordmessage;
                        break;
                }
            }
        } while (true);
    }

    @Override
    public final void a(com.google.a.a.c output) throws IOException {
        if (hasKey)
            output.a(1, key);
        if (hasValue)
            output.a(2, value);
    }

    @Override
    public final int a() {
        if (sizeCache < 0)
            b();
        return sizeCache;
    }

    @Override
    public final int b() {
        int i = 0;
        if (hasKey)
            i = 0 + com.google.a.a.c.b(1, key);
        if (hasValue)
            i += com.google.a.a.c.b(2, value);
        sizeCache = i;
        return i;
    }

    public final com.google.a.a.a_2 getKey() {
        return key;
    }

    public final RecordMessage getValue() {
        return value;
    }

    public final BlobEntry setKey(com.google.a.a.a_2 bytes) {
        hasKey = true;
        key = bytes;
        return this;
    }

    public final BlobEntry setValue(RecordMessage recordmessage) {
        hasValue = true;
        value = recordmessage;
        return this;
    }
}
