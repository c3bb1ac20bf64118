package mobi.telnevik.german0;

import com.google.a.a.b_2;
import com.google.a.a.c;
import com.google.a.a.f;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryList extends f {
    /**
     * Shared immutable empty list until the first entry arrives; never add to it directly.
     */
    private List items = Collections.emptyList();

    private int cachedSize = -1;

    @Override
    public final int a() {
        // Negative means the size was never computed; b() always recomputes and refreshes the
        // cache.
        if (cachedSize < 0)
            b();
        return cachedSize;
    }

    @Override
    public final f a(b_2 input) {
        while (true) {
            int tag = input.a();
            // Tag 0 ends reading; unknown tags go to input.b, and a false result also ends it.
            switch (tag) {
                default:
                    if (!input.b(tag))
                        return this;
                    break;
                case 0:
                    return this;
                case 10:
                    Entry entry = new Entry();
                    input.a(entry);
                    if (items.isEmpty())
                        items = new ArrayList();
                    items.add(entry);
                    break;
            }
        }
    }

    @Override
    public final void a(c output) throws IOException {
        for (Object o : items) {
            output.a(1, (f) o);
        }
    }

    @Override
    public final int b() {
        int size = 0;
        for (Object o : items) {
            size += c.b(1, (f) o);
        }
        cachedSize = size;
        return size;
    }

    public final List getItems() { return items; }

    public final int getItemCount() { return items.size(); }

    public final EntryList addItem(Entry entry) {
        if (items.isEmpty())
            items = new ArrayList();
        items.add(entry);
        return this;
    }

    public static EntryList parseFrom(byte[] data) { return (EntryList) new EntryList().mergeFrom(data); }
}
