package app.core;

import java.io.IOException;

/**
 * Turns a response body into a pending result.
 */
public interface Converter {
    Future convert(Object obj) throws IOException;
}
