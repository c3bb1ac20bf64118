// Stand-in for the obfuscated protobuf-micro runtime: the coded input (CodedInputStreamMicro),
// handing the wire format on to protobuf-java's CodedInputStream.
package com.google.a.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;

import java.io.IOException;

/**
 * Every read throws InvalidProtocolBufferMicroException on malformed or truncated input.
 */
public final class b_2 {
    private final CodedInputStream input;

    b_2(CodedInputStream input) {
        this.input = input;
    }

    private static InvalidProtocolBufferMicroException fail(IOException e) {
        return new InvalidProtocolBufferMicroException(e.getMessage());
    }

    /** The next tag, or 0 at the end of the input or of the current message. */
    public int a() {
        try {
            return input.readTag();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Skips the field with the given tag; false when the tag ends a group. */
    public boolean b(int tag) {
        try {
            return input.skipField(tag);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a float. */
    public float c() {
        try {
            return input.readFloat();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Throws unless the last tag read was the given one. */
    void c(int tag) {
        try {
            input.checkLastTagWas(tag);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads an enum value. */
    public int d() {
        try {
            return input.readEnum();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a bool. */
    public boolean e() {
        try {
            return input.readBool();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a string. */
    public String f() {
        try {
            return input.readString();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a byte string. */
    public a_2 g() {
        try {
            return new a_2(input.readBytes());
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads an int32. */
    public int h() {
        try {
            return input.readInt32();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a length-delimited embedded message into the given one. */
    public void a(f message) {
        try {
            int length = input.readRawVarint32();
            int oldLimit = input.pushLimit(length);
            message.a(this);
            input.checkLastTagWas(0);
            input.popLimit(oldLimit);
        } catch (IOException e) {
            throw fail(e);
        }
    }
}
