/*
 * A singleton Supplier that reads the config value from the default flag source's FlagValues on
 * every get.
 */
package app.core;

public final class ConfigProvider implements Supplier
{

	public static final Supplier INSTANCE = new ConfigProvider();

	@Override
	public final Object get()
	{
		return ( (FlagValues) FlagSource.DEFAULT.get() ).getConfigValue();
	}
}
