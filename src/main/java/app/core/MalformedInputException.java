package app.core;

/**
 * A char sequence with an unpaired surrogate, which UTF-8 cannot encode.
 */
public class MalformedInputException extends IllegalArgumentException {
    public MalformedInputException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
