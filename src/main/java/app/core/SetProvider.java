/*
 * Builds a new AdEventDispatcher from the current set of event handler bindings on each get, so no
 * dispatcher is cached.
 */
package app.core;

import java.util.Set;

public final class SetProvider implements Provider
{

	public final Provider<Set<Binding<AdEventHandler>>> provider;

	public SetProvider(Provider<Set<Binding<AdEventHandler>>> provider)
	{
		this.provider = provider;
	}

	@Override
	public final Object get()
	{
		Set<Binding<AdEventHandler>> bindings = provider.get();
		return new AdEventDispatcher( bindings );
	}
}
