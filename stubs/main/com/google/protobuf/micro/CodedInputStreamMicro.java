// Stand-in for the protobuf-micro runtime: the coded input, handing the wire format on to
// protobuf-java's CodedInputStream.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * Every read throws InvalidProtocolBufferMicroException on malformed or truncated input.
 */
public final class CodedInputStreamMicro {
    private final CodedInputStream input;

    CodedInputStreamMicro(CodedInputStream input) {
        this.input = input;
    }

    private static InvalidProtocolBufferMicroException fail(IOException e) {
        return new InvalidProtocolBufferMicroException(e.getMessage());
    }

    /** The next tag, or 0 at the end of the input or of the current message. */
    public int readTag() {
        try {
            return input.readTag();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Skips the field with the given tag; false when the tag ends a group. */
    public boolean skipField(int tag) {
        try {
            return input.skipField(tag);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a float. */
    public float readFloat() {
        try {
            return input.readFloat();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Throws unless the last tag read was the given one. */
    void checkLastTagWas(int tag) {
        try {
            input.checkLastTagWas(tag);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads an enum value. */
    public int readEnum() {
        try {
            return input.readEnum();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a bool. */
    public boolean readBool() {
        try {
            return input.readBool();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a string. */
    public String readString() {
        try {
            return input.readString();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a byte string. */
    public ByteStringMicro readBytes() {
        try {
            return new ByteStringMicro(input.readBytes());
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads an int32. */
    public int readInt32() {
        try {
            return input.readInt32();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a length-delimited embedded message into the given one. */
    public void readMessage(MessageMicro message) {
        try {
            // Unlike protobuf-micro's readMessage, this one keeps no count of nesting depth, so
            // deeply nested messages are not rejected for exceeding a recursion limit.
            int length = input.readRawVarint32();
            int oldLimit = input.pushLimit(length);
            message.mergeFrom(this);
            input.checkLastTagWas(0);
            input.popLimit(oldLimit);
        } catch (IOException e) {
            throw fail(e);
        }
    }
}
