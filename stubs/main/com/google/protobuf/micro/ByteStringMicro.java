// Stand-in for the protobuf-micro runtime: the immutable byte string, held as a protobuf-java
// ByteString.
package com.google.protobuf.micro;

import com.google.protobuf.ByteString;

public final class ByteStringMicro {
    /** The empty byte string. */
    public static final ByteStringMicro EMPTY = new ByteStringMicro(ByteString.EMPTY);

    final ByteString value;

    ByteStringMicro(ByteString value) {
        this.value = value;
    }

    /** A copy of the given bytes. */
    public static ByteStringMicro copyFrom(byte[] bytes) {
        return new ByteStringMicro(ByteString.copyFrom(bytes));
    }

    public byte[] toByteArray() {
        return value.toByteArray();
    }
}
