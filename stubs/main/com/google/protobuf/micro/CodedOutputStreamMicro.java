// Stand-in for the protobuf-micro runtime: the coded output and its size functions, handing the
// wire format on to protobuf-java's CodedOutputStream.
package com.google.protobuf.micro;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class CodedOutputStreamMicro {
    private final CodedOutputStream output;

    CodedOutputStreamMicro(CodedOutputStream output) {
        this.output = output;
    }

    /** Writes an int32 field. */
    public void writeInt32(int field, int value) throws IOException {
        output.writeInt32(field, value);
    }

    /** Writes a float field. */
    public void writeFloat(int field, float value) throws IOException {
        output.writeFloat(field, value);
    }

    /** Writes a bool field. */
    public void writeBool(int field, boolean value) throws IOException {
        output.writeBool(field, value);
    }

    /** Writes a string field. */
    public void writeString(int field, String value) throws IOException {
        output.writeString(field, value);
    }

    /** Writes a bytes field. */
    public void writeBytes(int field, ByteStringMicro value) throws IOException {
        output.writeBytes(field, value.value);
    }

    /** Writes an embedded message field, using the message's cached size. */
    public void writeMessage(int field, MessageMicro value) throws IOException {
        output.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        output.writeUInt32NoTag(value.getCachedSize());
        value.writeTo(this);
    }

    /** Size of an int32 field. */
    public static int computeInt32Size(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    /** Size of a float field. */
    public static int computeFloatSize(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    /** Size of a string field. */
    public static int computeStringSize(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    /** Size of a bytes field. */
    public static int computeBytesSize(int field, ByteStringMicro value) {
        return CodedOutputStream.computeBytesSize(field, value.value);
    }

    /** Size of an embedded message field; computes the message's size afresh. */
    public static int computeMessageSize(int field, MessageMicro value) {
        int size = value.getSerializedSize();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    /** Size of a bool field. */
    public static int computeBoolSize(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    /** Size of an int32 value without its tag. */
    public static int computeInt32SizeNoTag(int value) {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }
}
