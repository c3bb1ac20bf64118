// Stand-in for protobuf-micro's parse error. Unchecked here: this runtime's reads declare
// no exception, so a malformed message surfaces as this from mergeFrom.
package com.google.protobuf.micro;

public class InvalidProtocolBufferMicroException extends RuntimeException {
    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }
}
