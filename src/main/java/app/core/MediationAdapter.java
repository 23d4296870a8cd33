package app.core;

/**
 * A mediation adapter: the versions of its ad network's SDK and of itself.
 */
public interface MediationAdapter {
    Object getSdkVersion() throws AdapterException;

    Object getAdapterVersion() throws AdapterException;
}
