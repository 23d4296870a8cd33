/*
 * A singleton Supplier that reads the task value from the default flag source's FlagValues on
 * every get.
 */
package app.core;

public final class TaskProvider implements Supplier {

  public static final Supplier INSTANCE = new TaskProvider();

  @Override
  public final Object get() {
    return ( (FlagValues) FlagSource.DEFAULT.get() ).getTaskValue();
  }
}
