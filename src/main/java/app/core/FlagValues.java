package app.core;

/**
 * The config and task flag values of the default flag source.
 */
public interface FlagValues {
    Object getConfigValue();

    Object getTaskValue();
}
