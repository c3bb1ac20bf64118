// Stand-in for the obfuscated protobuf-micro runtime: the coded output (CodedOutputStreamMicro)
// and its size functions, handing the wire format on to protobuf-java's CodedOutputStream.
package com.google.a.a;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class c {
    private final CodedOutputStream output;

    c(CodedOutputStream output) {
        this.output = output;
    }

    /** Writes an int32 field. */
    public void a(int field, int value) throws IOException {
        output.writeInt32(field, value);
    }

    /** Writes a float field. */
    public void a(int field, float value) throws IOException {
        output.writeFloat(field, value);
    }

    /** Writes a bool field. */
    public void a(int field, boolean value) throws IOException {
        output.writeBool(field, value);
    }

    /** Writes a string field. */
    public void a(int field, String value) throws IOException {
        output.writeString(field, value);
    }

    /** Writes a bytes field. */
    public void a(int field, a_2 value) throws IOException {
        output.writeBytes(field, value.value);
    }

    /** Writes an embedded message field, using the message's cached size. */
    public void a(int field, f value) throws IOException {
        output.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        output.writeUInt32NoTag(value.a());
        value.a(this);
    }

    /** Size of an int32 field. */
    public static int b(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    /** Size of a float field. */
    public static int b(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    /** Size of a string field. */
    public static int b(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    /** Size of a bytes field. */
    public static int b(int field, a_2 value) {
        return CodedOutputStream.computeBytesSize(field, value.value);
    }

    /** Size of an embedded message field; computes the message's size afresh. */
    public static int b(int field, f value) {
        int size = value.b();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    /** Size of a bool field (the value does not change it). */
    public static int d(int field) {
        return CodedOutputStream.computeBoolSize(field, false);
    }

    /** Size of an int32 value without its tag. */
    public static int e(int value) {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }
}
