/*
 * Appender that puts its fixed string under the "rtb" key of the Bundle it is given; any other
 * object makes the cast throw.
 */
package app.core;

import android.os.Bundle;

public final class RtbBundleWriter implements Appender {
  public final String value;

  public RtbBundleWriter(String value) {
    this.value = value;
  }

  @Override
  public final void append(Object obj) {
    ((Bundle) obj).putString("rtb", this.value);
  }
}
