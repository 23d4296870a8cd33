/*
 * Builds a Bundle of version strings for each mediation adapter named in a semicolon-separated
 * flag value, and returns it wrapped in an AdapterVersionSignal as the Callable's result. Each
 * adapter gets its own nested Bundle keyed by its name, and an adapter that fails to load or
 * report a version does not stop the rest.
 */
package app.core;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class AdapterVersionCollector implements Callable {
	public final AdapterVersionSource source;

	public AdapterVersionCollector(AdapterVersionSource source) {
		this.source = source;
	}

	public final Object call() {
		AdapterVersionSource versionSource = this.source;
		Flag<String> adapterNamesFlag = Flags.ADAPTER_NAMES;
		// Example: a flag value of "a;b" yields the names a and b, and each one is looked up in
		// turn.
		List<String> list = Arrays.asList(FlagsRegistry.INSTANCE.flags.get(adapterNamesFlag).split(";"));
		Bundle bundle = new Bundle();
		for (String adapterName : list) {
			try {
				MediationAdapter adapter = versionSource.adapterFactory.getAdapter(adapterName, new JSONObject());
				Bundle versionBundle = new Bundle();
				try {
					if (adapter.getSdkVersion() != null) {
						versionBundle.putString("sdk_version", adapter.getSdkVersion().toString());
					}
				} catch (AdapterException ignored) {
				}
				try {
					if (adapter.getAdapterVersion() != null) {
						versionBundle.putString("adapter_version", adapter.getAdapterVersion().toString());
					}
				} catch (AdapterException ignored) {
				}
				// Stored even when both version reads threw, so the adapter appears with an empty
				// Bundle; an adapter whose creation threw is left out.
				bundle.putBundle(adapterName, versionBundle);
			} catch (AdapterException ignored) {
			}
		}
		return new AdapterVersionSignal(bundle, null);
	}
}
