// Stand-in for the obfuscated protobuf-micro runtime: the immutable byte string (ByteStringMicro),
// held as a protobuf-java ByteString.
package com.google.a.a;

import com.google.protobuf.ByteString;

public final class a_2 {
    /** The empty byte string. */
    public static final a_2 a = new a_2(ByteString.EMPTY);

    final ByteString value;

    a_2(ByteString value) {
        this.value = value;
    }

    /** A copy of the given bytes. */
    public static a_2 a(byte[] bytes) {
        return new a_2(ByteString.copyFrom(bytes));
    }

    public byte[] toByteArray() {
        return value.toByteArray();
    }
}
