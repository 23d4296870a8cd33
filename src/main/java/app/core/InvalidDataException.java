/*
 * Unchecked exception for bad encoded input, with factory methods giving a fixed message for each
 * kind of failure: bad UTF-8, a mismatched end-group tag, or a general parse failure.
 */
package app.core;

/**
 * Input that is not valid UTF-8 or not a well-formed protocol buffer.
 */
public class InvalidDataException extends RuntimeException {
    public InvalidDataException(String message) {
        super(message);
    }

    public static InvalidDataException invalidUtf8() {
        return new InvalidDataException("Protocol message had invalid UTF-8.");
    }

    public static InvalidDataException invalidEndTag() {
        return new InvalidDataException("Protocol message end-group tag did not match expected tag.");
    }

    public static InvalidDataException parseFailure() {
        return new InvalidDataException("Failed to parse the message.");
    }

}
