/*
 * Exception that carries only a cause and a null message. Its three factories pass type 0, 1 or 2
 * and a code, but the constructor stores neither.
 */
package app.core;

import java.io.IOException;

public final class TypedException extends Exception {
    public TypedException(int type, Throwable cause, int code) {
        super(null, cause);
    }

    public static TypedException fromIo(IOException ioe) {
        return new TypedException(0, ioe, -1);
    }

    public static TypedException fromCode(Exception exception, int code) {
        // Only this factory passes a caller-supplied code; the others pass -1.
        return new TypedException(1, exception, code);
    }

    public static TypedException fromRuntime(RuntimeException runtimeException) {
        return new TypedException(2, runtimeException, -1);
    }
}
