package app.core;

import org.json.JSONObject;

/**
 * Makes the mediation adapter of a name, with its server parameters.
 */
public interface AdapterFactory {
    MediationAdapter getAdapter(String name, JSONObject parameters) throws AdapterException;
}
