package app.core;

/**
 * Two numeric flag values.
 */
public interface ConfigValues {
    long firstValue();

    long secondValue();
}
