package app.core;

import java.io.IOException;

public final class TypedException extends Exception {
    public TypedException(int n, Throwable th, int n2) {
        super(null, th);
    }

    public static TypedException fromIo(IOException ioe) {
        return new TypedException(0, ioe, -1);
    }

    public static TypedException fromCode(Exception exception, int n) {
        return new TypedException(1, exception, n);
    }

    public static TypedException fromRuntime(RuntimeException runtimeException) {
        return new TypedException(2, runtimeException, -1);
    }
}
