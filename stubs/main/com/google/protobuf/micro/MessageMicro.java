// Stand-in for the protobuf-micro runtime: the message base. The wire format itself is handed on
// to protobuf-java.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Base of every message: getCachedSize() is the cached size, getSerializedSize() computes it,
 * mergeFrom(CodedInputStreamMicro) reads fields and writeTo(CodedOutputStreamMicro) writes them.
 */
public abstract class MessageMicro {

    /** The size from the last getSerializedSize(), computing it first when there is none. */
    public abstract int getCachedSize();

    /** Computes the serialized size and caches it. */
    public abstract int getSerializedSize();

    /** Reads fields until the end of the input or a tag that ends the message. */
    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input);

    /** Writes the fields that are set. */
    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    public final byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        CodedOutputStream output = CodedOutputStream.newInstance(result);
        try {
            writeTo(new CodedOutputStreamMicro(output));
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException", e);
        }
        return result;
    }

    /** Reads the fields in data into this message; InvalidProtocolBufferMicroException when malformed. */
    public final MessageMicro mergeFrom(byte[] data) {
        CodedInputStreamMicro input = new CodedInputStreamMicro(CodedInputStream.newInstance(data));
        mergeFrom(input);
        input.checkLastTagWas(0);
        return this;
    }
}
