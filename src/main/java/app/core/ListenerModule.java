package app.core;

import java.util.Set;

/**
 * The module that supplies a set of listener bindings.
 */
public class ListenerModule {
    public Set bindings;
}
