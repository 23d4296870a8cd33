package app.core;

import android.os.Bundle;

public final class RtbBundleWriter implements BundleWriter {
  public final String value;

  public RtbBundleWriter(String value) {
    this.value = value;
  }

  /**
   * obj must be a Bundle, and value is stored under "rtb".
   */
  @Override
  public final void write(Object obj) {
    ((Bundle) obj).putString("rtb", this.value);
  }
}
