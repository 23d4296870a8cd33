package app.core;

/**
 * The SDK settings that the module supplies.
 */
public class SdkConfig {
}
