/*
 * An IInterface with one method, notifyComplete, taking no arguments and returning nothing.
 */
package app.core;

import android.os.IInterface;

public abstract interface RemoteCallback extends IInterface
{
  public abstract void notifyComplete();
}
