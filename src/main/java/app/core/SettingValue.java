package app.core;

/**
 * The value of a device setting a signal reads.
 */
public enum SettingValue {
    ENUM_FALSE,
    ENUM_TRUE,
    ENUM_FAILURE
}
