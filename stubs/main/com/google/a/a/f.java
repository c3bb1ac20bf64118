// Stand-in for the obfuscated protobuf-micro runtime: the message base (MessageMicro). The wire
// format itself is handed on to protobuf-java.
package com.google.a.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Base of every message: a() is the cached size, b() computes it, a(b_2) reads fields and a(c)
 * writes them.
 */
public abstract class f {

    /** The size from the last b(), computing it first when there is none. */
    public abstract int a();

    /** Computes the serialized size and caches it. */
    public abstract int b();

    /** Reads fields until the end of the input or a tag that ends the message. */
    public abstract f a(b_2 input);

    /** Writes the fields that are set. */
    public abstract void a(c output) throws IOException;

    public final byte[] toByteArray() {
        byte[] result = new byte[b()];
        CodedOutputStream output = CodedOutputStream.newInstance(result);
        try {
            a(new c(output));
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException", e);
        }
        return result;
    }

    /** Reads the fields in data into this message; InvalidProtocolBufferMicroException when malformed. */
    public final f mergeFrom(byte[] data) {
        b_2 input = new b_2(CodedInputStream.newInstance(data));
        a(input);
        input.c(0);
        return this;
    }
}
